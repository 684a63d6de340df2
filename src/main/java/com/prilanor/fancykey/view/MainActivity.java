/*
 * Runs the app's main screen, which previews the keyboard in one of two layouts and drives a demo
 * input engine. onCreate wires the views and starts two background Parse calls: a config load
 * whose callback runs checkFilesAndStart, and an "android_slave" query that sets the flag initApp
 * reads. checkFilesAndStart is the start gate, run from that callback, from onResume and after a
 * storage grant. It needs write permission, creates the cache and files folders, unzips themes off
 * the UI thread if the unzip folder is missing, and then calls initApp to build the layout. Engine
 * callbacks come back through messageHandler to update the candidate bar and the test text. A
 * floating button is added to the window manager on each resume once overlay permission is held,
 * and removed on pause.
 */
package com.prilanor.fancykey.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.emoji.keyboard.fancykey.animal.BuildConfig;
import com.emoji.keyboard.fancykey.animal.R;
import com.facebook.appevents.AppEventsLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.prilanor.fancykey.Constant;
import com.prilanor.fancykey.FancyApplication;
import com.prilanor.fancykey.FkLog;
import com.prilanor.fancykey.controller.DrawableManager;
import com.prilanor.fancykey.controller.EffectsManager;
import com.prilanor.fancykey.controller.FontHelper;
import com.prilanor.fancykey.controller.KeyboardSetup;
import com.prilanor.fancykey.controller.LRKeyboardController;
import com.prilanor.fancykey.controller.LogEventManager;
import com.prilanor.fancykey.controller.ParseManager;
import com.prilanor.fancykey.controller.PathManager;
import com.prilanor.fancykey.controller.SharedPreferenceManager;
import com.prilanor.fancykey.controller.SwipeManager;
import com.prilanor.fancykey.controller.ThemeManager;
import com.prilanor.fancykey.engine.InputCallback;
import com.prilanor.fancykey.engine.InputEngine;
import com.prilanor.fancykey.engine.OutputCallback;
import com.prilanor.fancykey.engine.Suggestion;
import com.prilanor.fancykey.fancytabbar.FancyTabBarView;
import com.prilanor.fancykey.fancytabbar.TabBarAdapter;
import com.prilanor.fancykey.keyboard.Key;
import com.prilanor.fancykey.keyboard.Keyboard;
import com.prilanor.fancykey.model.Point;
import com.prilanor.fancykey.pages.TabPageAdapter;
import com.prilanor.fancykey.pages.emoji.EmojiPageBuilder;
import com.prilanor.fancykey.pages.emojiart.EmojiArtPageBuilder;
import com.prilanor.fancykey.pages.fontstyle.EnginePageBuilder;
import com.prilanor.fancykey.utils.DensityUtils;
import com.prilanor.fancykey.utils.DeviceUtils;
import com.prilanor.fancykey.utils.ShareManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        InputCallback, OutputCallback, FancyTabBarView.OnTabItemSelectedListener {
    /**
     * The `what` codes for messages posted to messageHandler. Each post first removes any pending
     * message with the same code, so at most one of each kind waits in the queue.
     */
    static int SUGGESTION_MESSAGE = 1;
    static int TEXT_MESSAGE = 2;
    PageHolder helper;
    private LinearLayout activeLayout;
    private ImageView facebookButton; // FB link button
    private ImageView twitterButton; // Twitter link button
    private ImageView instagramButton; // Ins link button
    private Button activeThemeButton; // main active button
    private ImageView showKeyboardButton;
    private TextView faqView;
    private DragFloatingButton dragButton;
    private TextView testInputView;
    private CandidateView candidateView;
    private WindowManager windowManager;
    /**
     * Stays true until initApp first shows the keyboard select dialog, so that dialog and its
     * broadcast happen at most once per activity instance.
     */
    private boolean firstLaunch = true;
    /**
     * Set after the overlay settings screen is opened once, so the repeated setupFloatButton calls
     * from onResume do not reopen it on every resume.
     */
    private boolean overlayRequested = false;
    /**
     * Set after the system storage prompt is shown once. Later checks without the grant then
     * return false quietly, unless the rationale dialog applies.
     */
    private boolean storageRequested = false;
    /**
     * Built during field initialisation, with this activity passed as both constructor arguments;
     * it delivers SUGGESTION_MESSAGE and TEXT_MESSAGE posts.
     */
    MessageHandler messageHandler = new MessageHandler(this, this);
    private ViewGroup contentFrame;
    private LoopViewPager adsPager;
    BannerAdapter bannerAdapter;
    Dialog tryThemeDialog;
    Dialog grantPermissionDialog;
    private ImageView backgroundView;
    ProgressDialog progressDialog;
    private InputEngine inputEngine;
    private Toolbar toolbar;
    private ViewPager tabViewPager;
    private TabPageAdapter tabPageAdapter;
    private ViewGroup engineView;
    private ViewGroup emojiView;
    private ViewGroup emojiArtView;
    private MultiView multiView;
    private LRKeyboardController keyboardController;
    private TextView jumpToPlayView;
    /**
     * Index of the page shown in contentFrame, using the switchMode mapping (0 font style engine,
     * 1 keyboard, 2 emoji, 3 emoji art). initApp sets it to 1, and onTabSelected compares against
     * it to skip reselecting the same page.
     */
    private int currentMode;
    FrameLayout shareView;
    private LinearLayout keyboardContainer;
    EditText tryEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.slave_service_view);

        windowManager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        // A needEngine value of 0 means the input engine is used: initApp then shows the test
        // input and candidate bar, and onPointsChanged feeds the engine. A value of 1 means the
        // engine is not used, and key presses are ignored.
        if (DeviceUtils.isEngineSupported()) {
            SharedPreferenceManager.INSTANCE.setNeedEngine(0);
            // Creating the engine through getInputEngine also registers this activity as its input
            // and output callback.
            inputEngine = getInputEngine();
            KeyboardSetup.init(this);
            FontHelper.INSTANCE.restoreFontTranslation();
        } else {
            SharedPreferenceManager.INSTANCE.setNeedEngine(1);
        }
        // The candidate view is given this activity before any layout is chosen, because
        // updateSuggestions may fill it later.
        candidateView = (CandidateView) findViewById(R.id.candidateView);
        candidateView.setMainActivity(this);

        initViews();
        setupToolbar();
        setupListeners();

        // Runs asynchronously. Its result only changes ParseManager's flag, which initApp reads at
        // the moment it runs.
        queryAndroidSlave();
    }

    /**
     * Looks up the layout's views and prepares the floating button. The button is only configured
     * here; setupFloatButton attaches it to the window manager later.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backgroundView = (ImageView) findViewById(R.id.ime_background);

        tabViewPager = (ViewPager) findViewById(R.id.tab_view_pager);
        adsPager = (LoopViewPager) findViewById(R.id.vp_ads);
        contentFrame = (ViewGroup) findViewById(R.id.frameLayout);
        jumpToPlayView = (TextView) findViewById(R.id.jump_to_play);
        keyboardContainer = (LinearLayout) findViewById(R.id.keyboard);

        shareView = (FrameLayout) findViewById(R.id.share_to);
        tryEditText = (EditText) findViewById(R.id.edt_try);
        activeLayout = (LinearLayout) findViewById(R.id.linear_active);
        // follow us
        facebookButton = (ImageView) findViewById(R.id.fllow_us_facebook);
        instagramButton = (ImageView) findViewById(R.id.fllow_us_insgram);
        twitterButton = (ImageView) findViewById(R.id.fllow_us_twitter);

        activeThemeButton = (Button) findViewById(R.id.btn_active_theme);
        showKeyboardButton = (ImageView) findViewById(R.id.imgv_fancykey_show);
        faqView = (TextView) findViewById(R.id.tv_faq);
        testInputView = (TextView) findViewById(R.id.et_test_input_area);
        dragButton = new DragFloatingButton(this.getApplicationContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dragButton.setLayoutParams(params);
        dragButton.setScaleType(ImageView.ScaleType.CENTER);
        dragButton.setImageResource(R.drawable.icon_fancy);
        dragButton.setBackgroundResource(R.drawable.circle_red);
        dragButton.setNormalBackgroud(R.drawable.circle_red);
        dragButton.setPressedDrawable(R.drawable.circle_tan);
        // Tapping the floating button shows the keyboard through PrilanorKeyboard.
        dragButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrilanorKeyboard.show(MainActivity.this);
            }
        });
    }

    /**
     * On Android M and later, it returns early when overlay permission is missing and opens the
     * settings screen at most once. That screen reports back with code 139 to onActivityResult,
     * which calls this again once the permission is granted. An exception from the permission
     * check is logged and the button is not shown.
     */
    private synchronized void setupFloatButton() {
        // from Android M on, the overlay permission has to be granted first
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.M) {
            try {
                if (!Settings.canDrawOverlays(this)) {
                    if (!overlayRequested) {
                        requestOverlayPermission();
                        overlayRequested = true;
                    }
                    return;
                }
            } catch (Exception e) {
                FkLog.error("setupFloatButton error." + e.getLocalizedMessage());
                return;
            }
        }
        // The application object supplies these window params, and every field used is reassigned
        // here, so the result does not depend on earlier calls.
        WindowManager.LayoutParams dragButtonParams = ((FancyApplication) this
                .getApplication()).getWindowParams();
        dragButtonParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        dragButtonParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so the button never takes key input. Not touch modal, so touches outside
        // it go to the windows below.
        dragButtonParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        dragButtonParams.gravity = Gravity.TOP | Gravity.START;
        dragButtonParams.x = dragButton.getLeft();
        dragButtonParams.y = dragButton.getTop();
        dragButton.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The overlay size is offset plus measured size. For a button that has never been laid
        // out, left and top are 0, so a 48 by 48 measured button gives a 48 by 48 window at x 0, y
        // 0.
        dragButtonParams.width = dragButton.getLeft()
                + dragButton.getMeasuredWidth();
        dragButtonParams.height = dragButton.getTop()
                + dragButton.getMeasuredHeight();
        // WindowManager.addView throws for a view that is already attached, so any earlier
        // attachment is removed first. Removing a view that is not attached throws too, which is
        // expected on the first call and only logged at debug level.
        try {
            windowManager.removeView(dragButton);
        } catch (Exception e) {
            FkLog.debug("no need to remove dragFloatingButton.");
        }
        try {
            windowManager.addView(dragButton, dragButtonParams);
        } catch (Exception e) {
            FkLog.error("setupFloatButton error." + e.getLocalizedMessage());
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.ime_name);
    }

    @Nullable
    @Override
    public CharSequence onCreateDescription() {
        return super.onCreateDescription();
    }

    /**
     * Registers listeners and starts the Parse config load. Its callback runs checkFilesAndStart,
     * which onResume also calls, so the start sequence and initApp can run more than once.
     */
    private void setupListeners() {
        ParseManager.INSTANCE.initConfig(new ParseManager.ConfigCallback() {

            @Override
            public void onCallback() {
                checkFilesAndStart();
            }
        });
        progressDialog = new ProgressDialog(this);
        // The banner adapter starts with an empty list; onResume calls refresh on it.
        bannerAdapter = new BannerAdapter(this, new ArrayList<>());
        adsPager.setAdapter(bannerAdapter);
        adsPager.setOffscreenPageLimit(3);
        // Three pages are kept off screen, and the banner pager advances every 3000 ms.
        adsPager.startAutoScroll(3 * 1000L);
        instagramButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        activeThemeButton.setOnClickListener(this);
        showKeyboardButton.setOnClickListener(this);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Handle the menu item
                switch (item.getItemId()) {
                    case R.id.menu_share:
                        LogEventManager.INSTANCE.clickMenuShare();
                        ThemeBarView.openShareView(MainActivity.this);
                        return true;

                    // The notification item is reported as handled but has no action.
                    case R.id.menu_notification:
                        return true;
                }

                return false;
            }
        });

        showKeyboardButton.setOnClickListener(this);
        // Turns any links in the FAQ text into tappable links, and sets the movement method so
        // taps on them are handled.
        faqView.setAutoLinkMask(Linkify.ALL);
        faqView.setMovementMethod(LinkMovementMethod.getInstance());
        // Restores the saved font name into PathManager. The dialogs later load their typeface
        // from PathManager.getFontPath.
        PathManager.setFontName(SharedPreferenceManager.INSTANCE.getSavedFontName());
    }

    /**
     * Chooses between two layouts. If the package "com.prilanor.fancykey" is installed and the
     * Parse flag isUseSlave is set, only the try edit text is shown. Otherwise the embedded
     * keyboard, tabs and test input are built. The flag is read as it stands now, so a late query
     * result only takes effect on a later call.
     */
    final void initApp() {
        // Closes the unzip progress dialog that checkFilesAndStart may have shown before the
        // background unzip finished.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The swipe, theme and effects managers are set up before either layout is built; the
        // embedded branch reads theme drawables right after.
        SwipeManager.INSTANCE.init(MainActivity.this);
        ThemeManager.INSTANCE.initWithoutRefresh(MainActivity.this);
        EffectsManager.INSTANCE.init(MainActivity.this);

        if (DeviceUtils.isAppInstalled(this, "com.prilanor.fancykey") && ParseManager.INSTANCE.isUseSlave()) {
            showKeyboardButton.setVisibility(View.VISIBLE);
            testInputView.setVisibility(View.GONE);
            keyboardContainer.setVisibility(View.INVISIBLE);
            // Making the view invisible and setting its height to 0 together collapses the
            // keyboard area so the try field takes its space.
            keyboardContainer.getLayoutParams().height = 0;
            tryEditText.setVisibility(View.VISIBLE);
            tryEditText.getLayoutParams().height = DensityUtils.dpToPx(60f);
            faqView.setVisibility(View.VISIBLE);
            jumpToPlayView.setVisibility(View.GONE);
            activeLayout.setVisibility(View.VISIBLE);
            showKeyboardButton.setVisibility(View.GONE);
            hideSuggestions();

            // When this keyboard is already the selected input method, it is opened after a 500 ms
            // delay on a new Handler bound to the UI thread. Otherwise the select dialog is shown
            // once.
            if (DeviceUtils.isKeyboardSelected(this)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PrilanorKeyboard.open(MainActivity.this);
                    }
                }, 500);
            } else {
                if (firstLaunch) {
                    firstLaunch = false;
                    KeyboardSelectDialog.getInstance(this).show();
                    KeyboardSelectDialog.getInstance(this).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            LogEventManager.INSTANCE.clickShowKeyboard();
                        }
                    });
                    // Sends a local broadcast with action "SELECT_KEYBOARD_ACTION" after the
                    // select dialog is shown.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("SELECT_KEYBOARD_ACTION"));
                }
            }
        } else {
            tryEditText.setVisibility(View.INVISIBLE);
            tryEditText.getLayoutParams().height = 0;
            keyboardContainer.setVisibility(View.VISIBLE);
            // Embedded branch: the keyboard area gets the portrait height from resources and is
            // themed with the "kb_bg" drawable. setupTabs runs before the controller loads
            // keyboards and builds its view.
            keyboardContainer.getLayoutParams().height = (int) getResources().getDimension(R.dimen.keyboard_portrait_height);
            jumpToPlayView.setVisibility(View.VISIBLE);
            activeLayout.setVisibility(View.GONE);
            showKeyboardButton.setVisibility(View.VISIBLE);
            faqView.setVisibility(View.GONE);
            Drawable drawable = DrawableManager.INSTANCE.create("kb_bg");
            backgroundView.setImageDrawable(drawable);
            setupTabs();
            keyboardController = new LRKeyboardController(this);
            keyboardController.loadKeyboards();
            keyboardController.setupKeyboardView();
            jumpToPlayView.setOnClickListener(this);
            multiView = new MultiView(MainActivity.this);
            // The keyboard page's MultiView replaces whatever contentFrame held, and currentMode 1
            // matches tab index 1, which setupTabs marks as primary.
            contentFrame.removeAllViews();
            contentFrame.addView(multiView);
            currentMode = 1;
            // In engine mode the test input and candidate bar replace the show keyboard button;
            // otherwise the tab pager stays visible.
            if (SharedPreferenceManager.INSTANCE.getNeedEngine() == 0) {
                showKeyboardButton.setVisibility(View.GONE);
                testInputView.setVisibility(View.VISIBLE);
                showSuggestions();
            } else {
                showKeyboardButton.setVisibility(View.VISIBLE);
                testInputView.setVisibility(View.GONE);
                hideSuggestions();
            }
        }
    }

    /**
     * Page 1 is selected and marked primary because createTabIcons puts the keyboard icon at index
     * 1. The down arrow gets separate selected and normal drawables.
     */
    private void setupTabs() {
        DrawableManager.INSTANCE.setBackgroundDrawable(tabViewPager, DrawableManager.INSTANCE.create("menu_bg"));
        tabPageAdapter = new TabPageAdapter(this);
        tabViewPager.setAdapter(tabPageAdapter);
        tabViewPager.setCurrentItem(1);
        Drawable resPointer = DrawableManager.INSTANCE.create("menu_indicator");
        List<Drawable> icons = createTabIcons();
        tabPageAdapter.getTabBar().setAdapter(new TabBarAdapter(icons, resPointer));
        tabPageAdapter.getTabBar().setPrimaryItemIndex(1);
        tabPageAdapter.getTabBar().setTabItemSelectedListener(this);
        ImageView arrow = (ImageView) tabPageAdapter.getMenuBar()
                .findViewById(R.id.down_btn);
        DrawableManager.INSTANCE.createForImageView(arrow, "menu_btn_kbdown_selected",
                "menu_btn_kbdown");
    }

    /**
     * The order of the list fixes the tab indices that switchMode uses: 0 font style, 1 keyboard,
     * 2 emoji, 3 emoji art. Each entry is a state list of a selected and a normal drawable.
     */
    private List<Drawable> createTabIcons() {
        List<Drawable> icons = new ArrayList<>();
        icons.add(DrawableManager.INSTANCE.createStateListDrawable("menu_btn_fontstyle_selected",
                "menu_btn_fontstyle"));
        icons.add(DrawableManager.INSTANCE.createStateListDrawable("menu_btn_keyboard_selected",
                "menu_btn_keyboard"));
        icons.add(DrawableManager.INSTANCE.createStateListDrawable("menu_btn_emoji_selected",
                "menu_btn_emoji"));
        icons.add(DrawableManager.INSTANCE.createStateListDrawable("menu_btn_emojiart_selected",
                "menu_btn_emojiart"));
        return icons;
    }

    /**
     * The dialog is built on first use and kept for reuse, and show is skipped while it is already
     * showing. If the font file fails to load, the exception is printed and the default typeface
     * stays.
     */
    final void showTryThemeDialog() {
        if (tryThemeDialog == null || !tryThemeDialog.isShowing()) {
            if (tryThemeDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = LayoutInflater.from(this);

                View view;
                view = inflater.inflate(R.layout.try_theme_dialog, null);

                builder.setView(view);

                view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrilanorKeyboard.open(MainActivity.this);
                        tryThemeDialog.dismiss();
                    }
                });

                try {
                    Typeface typeface = Typeface.createFromFile(PathManager.getFontPath());
                    TextView firstTextView = (TextView) view.findViewById(R.id.first_tv);
                    firstTextView.setTypeface(typeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                tryThemeDialog = builder.create();
            }

            tryThemeDialog.show();
        }
    }

    /**
     * Reuses the try theme layout with the cancel button shown and the message text replaced. OK
     * requests the storage permission with code 138, whose result goes to
     * onRequestPermissionsResult.
     */
    private void showGrantPermissionDialog() {
        if (grantPermissionDialog == null || !grantPermissionDialog.isShowing()) {
            if (grantPermissionDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = LayoutInflater.from(this);

                View view;
                view = inflater.inflate(R.layout.try_theme_dialog, null);

                builder.setView(view);

                TextView ok = (TextView) view.findViewById(R.id.tv_ok);
                ok.setText(R.string.ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                138);
                        grantPermissionDialog.dismiss();
                    }
                });

                TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
                cancel.setVisibility(View.VISIBLE);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        grantPermissionDialog.dismiss();
                    }
                });

                TextView message = (TextView) view.findViewById(R.id.first_tv);

                try {
                    Typeface typeface = Typeface.createFromFile(PathManager.getFontPath());
                    message.setTypeface(typeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                message.setText(R.string.grant_permissions);

                grantPermissionDialog = builder.create();
            }

            grantPermissionDialog.show();
        }
    }

    /**
     * Each resume runs the start gate again. This is how the app proceeds after the user returns
     * from granting storage, and it attaches the floating button again after onPause removed it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        checkFilesAndStart();

        if (bannerAdapter != null) {
            bannerAdapter.refresh();
        }
        AppEventsLogger.activateApp(this);
        setupFloatButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        AppEventsLogger.deactivateApp(this);
        try {
            // Paired with setupFloatButton in onResume. If the button was never attached,
            // removeView throws, and that is logged.
            windowManager.removeView(dragButton);
        } catch (Exception e) {
            FkLog.error("drag floating button is null.");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public LRKeyboardController getKeyboardController() {
        return keyboardController;
    }

    /**
     * Ignores a tap on the tab already shown. Otherwise it switches the page and then records the
     * new index.
     */
    @Override
    public void onTabSelected(int tabIndex) {
        if (currentMode != tabIndex) {
            switchMode(tabIndex);
            currentMode = tabIndex;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for code 138 with a granted first result restarts the start gate. A denial
        // leaves the screen as it is until the next resume.
        if (requestCode == 138
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkFilesAndStart();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 139 is the overlay settings screen opened by requestOverlayPermission. The button
        // is attached only if permission now exists.
        if (requestCode == 139
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (Settings.canDrawOverlays(this)) {
                    setupFloatButton();
                }
            } catch (Exception e) {
                FkLog.error("setupFloatButton error." + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Maps a tab index to its page builder. An index outside 0 to 3 changes nothing.
     */
    private void switchMode(int mode) {
        switch (mode) {
            case 0:
                showEnginePage();
                break;
            case 1:
                showKeyboardPage();
                break;
            case 2:
                showEmojiPage();
                break;
            case 3:
                showEmojiArtPage();
                break;
        }
    }

    /**
     * Keeps the tab bar selection, currentMode and the visible page in step when the keyboard page
     * is shown from outside the tab bar.
     */
    public void showKeyboardMode() {
        tabPageAdapter.getTabBar().setSelectedIndex(1);
        currentMode = 1;
        showKeyboardPage();
    }

    /**
     * Every page switch empties contentFrame, so the cached view stays attached only while it is
     * the page on show. Returning from another page rebuilds it. The builder gets the activity
     * only when the test input is visible, which means engine mode.
     */
    private void showEmojiPage() {
        if (emojiView == null
                || emojiView.getParent() != contentFrame) {
            EmojiPageBuilder builder = new EmojiPageBuilder(this);
            emojiView = builder.build();
            if (testInputView.getVisibility() == View.VISIBLE) {
                builder.setMainActivity(this);
            }
        }
        contentFrame.removeAllViews();
        contentFrame.addView(emojiView);
    }

    /**
     * Same caching and engine mode rule as showEmojiPage, for the emoji art page.
     */
    private void showEmojiArtPage() {
        if (emojiArtView == null
                || emojiArtView.getParent() != contentFrame) {
            EmojiArtPageBuilder builder = new EmojiArtPageBuilder(this);
            emojiArtView = builder.build();
            if (testInputView.getVisibility() == View.VISIBLE) {
                builder.setMainActivity(this);
            }
        }
        contentFrame.removeAllViews();
        contentFrame.addView(emojiArtView);
    }

    /**
     * Rebuilt under the same attachment rule as the emoji pages, but it never receives the
     * activity.
     */
    private void showEnginePage() {
        if (engineView == null
                || engineView.getParent() != contentFrame) {
            engineView = new EnginePageBuilder(this).build();
        }
        contentFrame.removeAllViews();
        contentFrame.addView(engineView);
    }

    /**
     * Sets the controller's current keyboard on it again, which reapplies that keyboard to the
     * view.
     */
    public void refreshKeyboard() {
        final Keyboard kb = this.getKeyboardController().getCurrentKeyboard();
        this.getKeyboardController().setKeyboard(kb);
    }

    /**
     * If the controller's keyboard view has been detached from contentFrame, it is reset before
     * use. A new MultiView is created on every call, unlike the cached pages.
     */
    private void showKeyboardPage() {
        if (getKeyboardController().getKeyboardView() != null
                && getKeyboardController().getKeyboardView().getParent() != contentFrame) {
            getKeyboardController().resetKeyboardView();
        }
        refreshKeyboard();
        multiView = new MultiView(MainActivity.this);
        contentFrame.removeAllViews();
        contentFrame.addView(multiView);
    }

    /**
     * The follow calls pass 0 for Facebook, 2 for Twitter and 1 for Instagram.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_fancykey_show:
                showTryThemeDialog();
                break;
            case R.id.btn_active_theme:
                openThemeIntent();
                break;
            case R.id.fllow_us_facebook:
                ShareManager.getInstance(MainActivity.this).follow(0,
                        null);
                break;
            case R.id.fllow_us_twitter:
                ShareManager.getInstance(MainActivity.this).follow(2,
                        null);
                break;
            case R.id.fllow_us_insgram:
                ShareManager.getInstance(MainActivity.this).follow(1,
                        null);
                break;
            case R.id.jump_to_play:
                openPlayStore();
                break;
        }
    }

    /**
     * Opens the address from the fancykey_address string resource. If no activity can handle it,
     * the failure is logged instead of crashing.
     */
    final void openPlayStore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.fancykey_address)));
            startActivity(intent);
        } catch (Exception e) {
            FkLog.error("MainActivity : can not find activity to handle open flurry link intent.");
        }
    }

    /**
     * Opens the official theme through a custom scheme URI carrying Constant.OFFICIAL_THEME_ID and
     * a ToFragment extra of 0. The click is logged only after startActivity succeeds.
     */
    private void openThemeIntent() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("ToFragment", 0);
            intent.setData(Uri
                    .parse("pinssiblefancykeyboard://openofficialtheme?id="
                            + Constant.OFFICIAL_THEME_ID));

            startActivity(intent);
            LogEventManager.INSTANCE.clickActive();
        } catch (Exception e) {
            FkLog.error("MainActivity : can not find activity to handle open theme intent.");
        }
    }


    /**
     * Hides the share view only if it is visible.
     */
    public void hideShareView() {
        if (shareView.getVisibility() == View.VISIBLE) {
            shareView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads up to 1000 rows. A row whose version equals this build's version name turns the flag
     * on only if this build's version code is at least the row's code. A row whose version merely
     * starts with the version name turns it on regardless. With name "2.1" and code 30: ("2.1",
     * 28) sets it, ("2.1", 31) does not, and ("2.10", any) sets it. The flag is never cleared
     * here, and query errors are ignored.
     */
    private void queryAndroidSlave() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("android_slave");
        query.setLimit(1000);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> slaveList, ParseException e) {
                if (e == null) {
                    String versionName = BuildConfig.VERSION_NAME;
                    for (ParseObject object : slaveList) {
                        String version = object
                                .getString(Constant.VERSION_KEY);
                        if (versionName.equals(version)) {
                            if (BuildConfig.VERSION_CODE >= object
                                    .getInt(Constant.VERSION_CODE)) {
                                ParseManager.INSTANCE.setUseSlave(true);
                            }
                        } else if (version.startsWith(versionName)) {
                            ParseManager.INSTANCE.setUseSlave(true);
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A back press first closes an open share view. Only a press with the share view hidden leaves
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if (shareView.getVisibility() == View.VISIBLE) {
            hideShareView();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Returns true only when the permission is already held. Otherwise it shows the explanation
     * dialog or requests with code 138 once, and returns false; the caller retries from
     * onRequestPermissionsResult.
     */
    private boolean checkStoragePermission() {
        boolean grant = false;
        if (ActivityCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // may need to ask for write file perimission on android 6.0+
            // send a request
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The rationale dialog is shown on every call for which the system asks for a
                // rationale, whatever storageRequested holds.
                showGrantPermissionDialog();
            } else if (!storageRequested) {
                storageRequested = true;
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        138);
            }
        } else {
            grant = true;
        }
        return grant;
    }

    /**
     * Opens the system screen for granting this package overlay permission, with code 139. Below M
     * it does nothing.
     */
    private void requestOverlayPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 139);
            }
        } catch (Exception e) {
            FkLog.error("can not find a Acivity to handle action : "
                    + "ACTION_MANAGE_OVERLAY_PERMISSION");
        }
    }

    /**
     * Does nothing without storage permission; the permission callbacks or the next resume retry
     * it. The folders are created if absent. The unzip folder's presence decides the path: if it
     * is missing, a non-cancelable progress dialog is shown and the themes are unzipped first. If
     * it exists, initApp runs at once.
     */
    final void checkFilesAndStart() {
        if (checkStoragePermission()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            File cacheDir = new File(PathManager.getCacheDirPath());
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File filesDir = new File(PathManager.getFilesDirPath());
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }

            File zipContainerDir = new File(PathManager.getUnzipDirPath());
            if (!zipContainerDir.exists()) {
                progressDialog.setMessage(getString(R.string.wait_for_unzip));
                progressDialog.setCancelable(false);
                progressDialog.show();
                loadFiles(this);
            } else {
                initApp();
            }
        }
    }

    /**
     * The unzip runs on a Bolts background thread. continueWith then runs initApp on the UI thread
     * whether or not the unzip task failed, because the task's result and error are not read.
     */
    private void loadFiles(final Context context) {
        Task.callInBackground(new Callable<Void>() {
            public Void call() throws Exception {
                ThemeManager.INSTANCE.unzip(context);
                return null;
            }
        }).continueWith(new Continuation<Void, Object>() {
                  @Override
                  public Object then(Task<Void> task) throws Exception {
                      initApp();
                      return null;
                  }
              }
                , Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Swipe points reach the engine only in engine mode (needEngine 0).
     */
    public void onPointsChanged(List<Point> points) {
        if (SharedPreferenceManager.INSTANCE.getNeedEngine() == 0) {
            getInputEngine().inputPoints(points);
        }
    }

    /**
     * Turns a key name into a character code and sends it to the engine. If the keyboard needs
     * shift confirmation and shift is on without caps lock, a typed key then clears the capital
     * state. On keyboards with text keys, this happens only when the key code matches a key whose
     * label is null or not empty.
     */
    public void onKeyPressed(String key, String keyCode, Point point) {
        if (SharedPreferenceManager.INSTANCE.getNeedEngine()
                != 1) {
            // A single character key uses its own code, so "a" gives 97. "return" gives 10, and
            // any other longer name keeps -999.
            int primaryCode = -999;
            if (key.length() == 1) {
                primaryCode = key.charAt(0);
            }
            if (key.equals("return")) {
                primaryCode = 10;
            }
            switch (key) {
                case "leftShift":
                    break;
                case "cancel":
                    break;
                case "delete":
                    getInputEngine().deleteChar();
                    break;
                case "return":
                    sendKeyCode(primaryCode, false, point);
                    break;
                case "emoji":
                    getInputEngine().inputEmoji(keyCode);
                    break;
                case "oneTwoThree":
                case "abc":
                case "oneTwoThree1":
                    break;
                default:
                    sendKeyCode(primaryCode, false, point);
                    // shift confirm
                    Keyboard keyboard = getKeyboardController().getKeyboardView().getKeyboard();
                    if (keyboard != null && keyboard.needsShiftConfirm() && getKeyboardController().isShifted() && !getKeyboardController().isCapsLock()) {
                        if (keyboard.hasTextKeys() && !TextUtils.isEmpty(keyCode)) {
                            Key k = keyboard.findKey(keyCode);
                            if (k != null && (k.label == null || k.label.length() > 0)) {
                                getKeyboardController().setCapitalType(LRKeyboardController.CapitalType.CAPITAL_NONE);
                            }
                        } else {
                            getKeyboardController().setCapitalType(LRKeyboardController.CapitalType.CAPITAL_NONE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Uppercases the code when shift is on, so 97 ('a') becomes 65 ('A'). The same one character
     * string is passed as both the text and the code.
     */
    private void sendKeyCode(int code, boolean autoAdded, Point point) {
        if (getKeyboardController().isShifted()) {
            code = Character.toUpperCase(code);
        }
        getInputEngine().inputKey(String.valueOf((char) code),
                String.valueOf((char) code), autoAdded, true, point);
    }

    /**
     * Created on first use and given this activity as both callbacks, so later calls return the
     * same registered engine.
     */
    public InputEngine getInputEngine() {
        if (inputEngine == null) {
            inputEngine = InputEngine.getInstance(this);
            inputEngine.setCallbacks(this, this);
        }
        return inputEngine;
    }

    @Override
    public void onSuggestionsReady(List<Suggestion> suggestions) {
        messageHandler.removeMessages(SUGGESTION_MESSAGE);
        Message msg = messageHandler.obtainMessage(SUGGESTION_MESSAGE,
                suggestions);
        messageHandler.sendMessage(msg);
    }

    /**
     * The candidate bar and the tab pager take turns in the same space. An empty list brings back
     * the tabs, and any other list shows the candidates.
     */
    final void updateSuggestions(List<Suggestion> suggestions) {
        if (suggestions.size() == 0) {
            hideSuggestions();
        } else {
            showSuggestions();
            candidateView.setSuggestions(suggestions);
        }
    }

    private void showSuggestions() {
        tabViewPager.setVisibility(View.GONE);
        candidateView.setVisibility(View.VISIBLE);
    }

    private void hideSuggestions() {
        tabViewPager.setVisibility(View.VISIBLE);
        candidateView.setVisibility(View.GONE);
    }

    @Override
    public void onFontToggle(boolean isFont) {
    }

    /**
     * Latest font flag from onTextReady, read by commitText when the text message is handled.
     */
    private boolean fontEnabled = true;

    /**
     * The flag is stored on the activity when the text is posted, not inside the message. A queued
     * text is therefore rendered with the latest flag.
     */
    @Override
    public void onTextReady(String text, boolean fontEnabled) {
        messageHandler.removeMessages(TEXT_MESSAGE);
        this.fontEnabled = fontEnabled;
        Message msg = messageHandler.obtainMessage(TEXT_MESSAGE, text);
        messageHandler.sendMessage(msg);
    }

    /**
     * When the font is on, the text is translated before the checks, so the comparisons below run
     * on the translated text. A backspace with no candidates removes the last shown character. A
     * space, comma or period while candidates show appends the first suggestion and a space
     * instead: typing "," gives suggestion plus " ". Any other text is appended as it is.
     */
    void commitText(String text) {
        if (fontEnabled) {
            text = FontHelper.INSTANCE.transFont(text);
        }
        if (text.equals("\b")
                && candidateView.getVisibility() == View.GONE) {
            if (testInputView.getText().length() > 0) {
                testInputView.setText(testInputView.getText().subSequence(0,
                        testInputView.getText().length() - 1));
            }
        } else if ((text.equals(" ")
                || text.equals(",") || text.equals("."))
                && candidateView.getVisibility() == View.VISIBLE) {
            if (fontEnabled) {
                testInputView.setText(testInputView.getText()
                        + FontHelper.INSTANCE.transFont(candidateView
                        .getFirstSuggestion())
                        + " ");
            } else {
                testInputView.setText(testInputView.getText()
                        + candidateView.getFirstSuggestion() + " ");
            }
        } else {
            testInputView.setText(testInputView.getText() + text);
        }
    }

    /**
     * Passes the tapped suggestion to the engine with true as the second argument. The resulting
     * text comes back through onTextReady.
     */
    public void onSuggestionSelected(Suggestion s) {
        getInputEngine().selectSuggestion(s, true);
    }
}
