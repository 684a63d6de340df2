/*
 * Robolectric tests that drive MainActivity end to end against a Parse Server reached over REST.
 * setUp clears the slave flag, sets an ABI and grants storage and overlay permission. Each test
 * launches the activity and waits for startup, then sends synthetic touches to the keyboard.
 * Results are read from the input line, the suggestion strip, the shadows of dialogs, started
 * intents and windows, and the log tags. Server rows created by a test are recorded so tearDown
 * can delete them.
 */
package com.prilanor.fancykey;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;

import com.emoji.keyboard.fancykey.animal.R;
import com.parse.ParseConfig;
import com.prilanor.fancykey.controller.*;
import com.prilanor.fancykey.fancytabbar.FancyTabBarView;
import com.prilanor.fancykey.keyboard.Key;
import com.prilanor.fancykey.view.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.*;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Holds server object paths created by slaveRow, which tearDown deletes. A test that deletes a
     * row itself removes its path from this list first.
     */
    private final List<String> made = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The manager is a shared singleton, so its flag is reset before every test instead of
        // carrying over from the previous one.
        ParseManager.INSTANCE.setUseSlave(false);
        // arm64 is the ABI under which keys type. The tests that switch to x86_64 expect keys and
        // emoji to type nothing.
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a"});
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after failed tests too, so rows are removed even when an assertion stops
        // a test early.
        for (String path : made) {
            rest("DELETE", path, null);
        }
    }

    // Parse Server over REST with the master key; gives the response body.
    static String rest(String method, String path, String body) throws Exception {
        // The master key header lets these calls create and delete rows and overwrite the config
        // directly.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", "fancykey");
        c.setRequestProperty("X-Parse-Master-Key", "fancykey-master");
        c.setRequestProperty("Content-Type", "application/json");
        // A body is written only when one is given, so DELETE calls pass null.
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        // The \A delimiter matches only at the start of input, so next() returns the whole body.
        // An empty body makes next() throw, and an error status throws from getInputStream.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private void slaveRow(String json) throws Exception {
        // Takes the fourth piece of the create response split on quotes. For example,
        // {"objectId":"abc",...} splits into {, objectId, :, abc, so this works only while
        // objectId is the first key.
        made.add("classes/android_slave/" + rest("POST", "classes/android_slave", json).split("\"")[3]);
    }

    // Lets the Parse callbacks and background tasks arrive, for at most 5 s.
    private boolean waitFor(BooleanSupplier condition) throws Exception {
        // The condition is checked first, so one that is already true returns at once. Elsewhere
        // waitFor(() -> false) serves as a full fifty-round pause.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    // Starts the app and waits until initApp has chosen a layout.
    private MainActivity launch() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Covers both possible layouts: one that leaves the keyboard view invisible and one that
        // creates a keyboard controller.
        assertTrue(waitFor(() -> view(R.id.keyboard).getVisibility() == View.INVISIBLE || activity.getKeyboardController() != null));
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String line() {
        return ((TextView) view(R.id.et_test_input_area)).getText().toString();
    }

    private String strip() {
        StringBuilder words = new StringBuilder();
        ViewGroup strip = (ViewGroup) view(R.id.candidateView);
        // isShown is checked on every round, so a hidden strip gives an empty string.
        for (int i = 0; strip.isShown() && i < strip.getChildCount(); i++) {
            words.append(((TextView) strip.getChildAt(i)).getText()).append(' ');
        }
        return words.toString().trim();
    }

    // One touch from the first key's centre across the others' to the last's.
    private void stroke(String... codes) {
        // Runs codes.length + 1 times: index 0 is DOWN, the middle indexes are MOVE, and the extra
        // final round is UP on the last key. For example, (h, e) gives DOWN h, MOVE e, UP e, and a
        // single code is a tap.
        for (int i = 0; i <= codes.length; i++) {
            // Keys are looked up in the current keyboard for every event, so a layout key that
            // switches keyboards changes where later codes are found.
            Key key = activity.getKeyboardController().getCurrentKeyboard().findKey(codes[Math.min(i, codes.length - 1)]);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < codes.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            activity.getKeyboardController().getKeyboardView().dispatchTouchEvent(
                    MotionEvent.obtain(0, 0, action, key.bounds.exactCenterX(), key.bounds.exactCenterY(), 0));
        }
        // Idling after the UP runs whatever the keyboard posted to the main looper before the next
        // stroke starts.
        idle();
    }

    private void type(String... codes) {
        for (String code : codes) {
            stroke(code);
        }
    }

    private List<View> overlays() {
        // Lists the views added through the window manager, which is where the floating button
        // appears.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private FancyTabBarView tabBar() {
        return (FancyTabBarView) view(R.id.tab_bar);
    }

    private View page() {
        // The current tab page is the first child of the frame layout.
        return ((ViewGroup) view(R.id.frameLayout)).getChildAt(0);
    }

    /**
     * With storage denied, the activity asks once with code 138. A resume without the rationale
     * flag does not ask again, and with the flag set, the dialog's OK asks again. Granting and
     * delivering the result shows a wait dialog while the theme unpacks into the cache dir. Then
     * the keyboard controller appears, the dialog closes and the background image exists.
     */
    @Test
    public void firstLaunchAsksForStorageThenUnpacksTheThemeAndStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(138, request.requestCode);
        // A resume while the rationale flag is off leaves the same request as the last one.
        controller.pause().resume();
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        controller.pause().resume();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Result 0 is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(138, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing() && new File(PathManager.getCacheDirPath()).isDirectory());
        assertTrue(waitFor(() -> activity.getKeyboardController() != null));
        assertFalse(wait.isShowing());
        assertTrue(new File(PathManager.getUnzipDirPath(), "kb_bg.png").isFile());
        // unpacked already: straight to initApp
        assertNotNull(Robolectric.buildActivity(MainActivity.class).setup().get().getKeyboardController());
    }

    /**
     * Rows with name 1.0 and code 2, or name 2.0 and code 1, leave slave mode off. A row with name
     * 1.0 and code 1 turns it on. After that row is removed and the flag cleared, a row with name
     * 1.0.5 and code 9 also turns it on.
     */
    @Test
    public void slaveRowsOfThisVersionSetUseSlave() throws Exception {
        slaveRow("{\"version\":\"1.0\",\"version_code\":2}");
        slaveRow("{\"version\":\"2.0\",\"version_code\":1}");
        launch();
        // A full pause gives a late callback time to set the flag before the check.
        waitFor(() -> false);
        assertFalse(ParseManager.INSTANCE.isUseSlave());
        slaveRow("{\"version\":\"1.0\",\"version_code\":1}");
        launch();
        assertTrue(waitFor(ParseManager.INSTANCE::isUseSlave));
        // Removing index 2 takes the third row's path out of the list, so tearDown does not delete
        // it a second time.
        rest("DELETE", made.remove(2), null);
        // The flag is cleared so that the next launch has to set it again from the new row.
        ParseManager.INSTANCE.setUseSlave(false);
        slaveRow("{\"version\":\"1.0.5\",\"version_code\":9}");
        launch();
        assertTrue(waitFor(ParseManager.INSTANCE::isUseSlave));
    }

    /**
     * With the keyboard package installed and slave mode on, the layout shows the try field and
     * the activation views, gives the keyboard zero height, shows a dialog and sends exactly one
     * select-keyboard broadcast. Once the default input method setting names that package, a
     * resume opens the soft keyboard within 500 ms of looper time, though not at once.
     */
    @Test
    public void slaveLayoutAsksToSelectTheKeyboardOrOpensIt() throws Exception {
        PackageInfo keyboardApp = new PackageInfo();
        keyboardApp.packageName = "com.prilanor.fancykey";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(keyboardApp);
        ParseManager.INSTANCE.setUseSlave(true);
        launch();
        waitFor(() -> false);
        assertEquals(View.VISIBLE, view(R.id.edt_try).getVisibility());
        assertEquals(0, view(R.id.keyboard).getLayoutParams().height);
        assertTrue(view(R.id.linear_active).isShown() && view(R.id.tv_faq).isShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "SELECT_KEYBOARD_ACTION".equals(i.getAction())).count());

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.prilanor.fancykey/.Ime");
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        controller.pause().resume();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }

    /**
     * Each analytics wrapper logs under its own tag, so the joined messages show one resume
     * followed by one pause.
     */
    @Test
    public void resumeAndPauseReachTheAnalytics() throws Exception {
        launch();
        controller.pause();
        assertEquals("onResume onPause", logs("MobclickAgent"));
        assertEquals("activateApp deactivateApp", logs("AppEventsLogger"));
    }

    /**
     * Joins every message logged under the tag with single spaces, in logging order.
     */
    private static String logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining(" "));
    }

    /**
     * The strip puts the composing text first, so after h e l it reads hel followed by the
     * engine's words.
     */
    @Test
    public void typingSuggestsAndCommitsWords() throws Exception {
        launch();
        type("h", "e", "l");
        assertEquals("hel hello help hell held", strip());
        // Space commits hel with a space, and return commits hi followed by a newline.
        type(" ", "h", "i", "return");
        assertEquals("hel hi\n", line());
        type("o", "k", "delete");
        assertEquals("o", strip().split(" ")[0]);
        // The first delete clears the remaining composing o, and the second removes the committed
        // newline.
        type("delete", "delete");
        assertEquals("hel hi", line());
        // The comma key ends the word, adding ok and a space, joined to hi because the newline is
        // gone.
        type("o", "k", ",");
        assertEquals("hel hiok ", line());
    }

    /**
     * One shift capitalises only the next letter, while two shifts in a row keep both o and k
     * capital. The layout keys switch to a keyboard holding 1, then to one holding the euro sign,
     * then back to letters.
     */
    @Test
    public void shiftCapitalisesOnceOrLocksAndLayoutKeysSwitchKeyboards() throws Exception {
        launch();
        type("leftShift", "h", "i", " ", "leftShift", "leftShift", "o", "k", " ");
        assertEquals("Hi OK ", line());
        type("oneTwoThree");
        assertNotNull(activity.getKeyboardController().getCurrentKeyboard().findKey("1"));
        type("oneTwoThree1");
        assertNotNull(activity.getKeyboardController().getCurrentKeyboard().findKey("€"));
        type("abc");
        assertNotNull(activity.getKeyboardController().getCurrentKeyboard().findKey("q"));
    }

    /**
     * Child 0 holds the typed hel, so child 1 is the first engine word. Tapping it commits the
     * word with a space, hides the strip and shows the tab pager again.
     */
    @Test
    public void tappingASuggestionCommitsItAndShowsTheTabsAgain() throws Exception {
        launch();
        type("h", "e", "l");
        ((ViewGroup) view(R.id.candidateView)).getChildAt(1).performClick();
        idle();
        assertEquals("hello ", line());
        assertTrue(view(R.id.tab_view_pager).isShown() && !view(R.id.candidateView).isShown());
    }

    /**
     * A single stroke passing over h, e, l and o leaves only hello in the strip.
     */
    @Test
    public void swipeSuggestsWordsAlongItsPath() throws Exception {
        launch();
        stroke("h", "e", "l", "o");
        assertEquals("hello", strip());
    }

    /**
     * Under an x86_64 ABI the input line stays hidden and nothing is typed.
     */
    @Test
    public void withoutEngineKeysTypeNothing() throws Exception {
        ShadowBuild.setSupportedAbis(new String[]{"x86_64"});
        launch();
        type("h", " ");
        assertFalse(view(R.id.et_test_input_area).isShown());
        assertEquals("", line());
    }

    /**
     * There are four tabs, with tab 1 selected at start. Reselecting tab 1 keeps the same page
     * view, tab 0 shows a list and tab 2 shows a grid. showKeyboardMode reselects tab 1, whose
     * page is the keyboard view's parent.
     */
    @Test
    public void tabsSwitchPages() throws Exception {
        launch();
        assertEquals(4, tabBar().getChildCount());
        assertTrue(tabBar().getChildAt(1).isSelected());
        View keyboardPage = page();
        tabBar().getChildAt(1).performClick();
        assertSame(keyboardPage, page());
        tabBar().getChildAt(0).performClick();
        assertTrue(page() instanceof ListView);
        tabBar().getChildAt(2).performClick();
        assertTrue(page() instanceof GridView && tabBar().getChildAt(2).isSelected());
        activity.showKeyboardMode();
        assertTrue(tabBar().getChildAt(1).isSelected());
        assertSame(activity.getKeyboardController().getKeyboardView().getParent(), page());
    }

    /**
     * A saved Fullwidth font is restored at launch and styles the first h. Picking list row 1
     * saves Circled, which then styles the next h.
     */
    @Test
    public void fontStyleIsRestoredChosenAndSaved() throws Exception {
        SharedPreferenceManager.INSTANCE.saveFontName("Fullwidth");
        launch();
        type("h", " ");
        tabBar().getChildAt(0).performClick();
        ((ListView) page()).performItemClick(null, 1, 0);
        assertEquals("Circled", SharedPreferenceManager.INSTANCE.getSavedFontName());
        activity.showKeyboardMode();
        type("h", " ");
        assertEquals("ｈ ⓗ ", line());
    }

    /**
     * Item 0 of tab 2 and item 0 of tab 3 each add their text to the line. After relaunching under
     * x86_64, the same tap adds nothing.
     */
    @Test
    public void emojiPagesTypeOnlyWithTheEngine() throws Exception {
        launch();
        tabBar().getChildAt(2).performClick();
        ((GridView) page()).performItemClick(null, 0, 0);
        idle();
        tabBar().getChildAt(3).performClick();
        ((GridView) page()).performItemClick(null, 0, 0);
        idle();
        assertEquals("😀ʕ•ᴥ•ʔ", line());
        ShadowBuild.setSupportedAbis(new String[]{"x86_64"});
        launch();
        tabBar().getChildAt(2).performClick();
        ((GridView) page()).performItemClick(null, 0, 0);
        idle();
        assertEquals("", line());
    }

    /**
     * The dialog's first text view uses a non-default typeface. OK dismisses the dialog and shows
     * the soft keyboard, and a second click reshows the same dialog object.
     */
    @Test
    public void tryThemeDialogIsBuiltOnceInTheFontAndOpensTheKeyboard() throws Exception {
        ShadowBuild.setSupportedAbis(new String[]{"x86_64"});
        launch();
        view(R.id.imgv_fancykey_show).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotEquals(Typeface.DEFAULT, ((TextView) dialog.findViewById(R.id.first_tv)).getTypeface());
        dialog.findViewById(R.id.tv_ok).performClick();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(!dialog.isShowing() && shadowOf(imm).isSoftInputVisible());
        view(R.id.imgv_fancykey_show).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == dialog && dialog.isShowing());
    }

    /**
     * Without overlay permission, the resume after launch starts the settings request with code
     * 139 and no second request. After the result, the button is in the window manager, is removed
     * on pause and comes back on resume.
     */
    @Test
    public void floatingButtonAsksForOverlayOnceThenShowsWhileResumedAndDrags() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        launch();
        controller.pause().resume();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals(139, request.requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        View button = overlays().stream().filter(v -> v instanceof DragFloatingButton).findFirst().get();
        controller.pause();
        assertFalse(overlays().contains(button));
        controller.resume();
        assertTrue(overlays().contains(button));
        // The press sets the pressed drawable. A move of 100 right and 50 down passes the drag
        // threshold, so the release restores the normal drawable without clicking, and the window
        // params' x shifts by the 100 pixel offset.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(R.drawable.circle_tan, shadowOf(button.getBackground()).getCreatedFromResId());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 110, 60, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 110, 60, 0));
        assertEquals(R.drawable.circle_red, shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals(100, ((FancyApplication) activity.getApplication()).getWindowParams().x - button.getLeft());
    }

    /**
     * The theme button starts a view intent with ToFragment 0 and logs click_active, and the three
     * follow buttons and the store button open their pages in order. With activity checking on,
     * the second theme launch finds no handler, and the log still holds a single click_active.
     */
    @Test
    public void linksOpenThemeFollowPagesAndTheStore() throws Exception {
        launch();
        view(R.id.btn_active_theme).performClick();
        Intent theme = nextStarted();
        assertEquals("pinssiblefancykeyboard://openofficialtheme?id=animal", theme.getDataString());
        assertEquals(0, theme.getIntExtra("ToFragment", -1));
        assertEquals("click_active", logs("LogEventManager"));
        int[] buttons = {R.id.fllow_us_facebook, R.id.fllow_us_insgram, R.id.fllow_us_twitter, R.id.jump_to_play};
        String[] pages = {"https://www.facebook.com/fancykey", "https://www.instagram.com/fancykey",
                "https://twitter.com/fancykey", "market://details?id=com.prilanor.fancykey"};
        for (int i = 0; i < buttons.length; i++) {
            view(buttons[i]).performClick();
            assertEquals(pages[i], nextStarted().getDataString());
        }
        shadowOf(activity.getApplication()).checkActivities(true);
        view(R.id.btn_active_theme).performClick();
        assertEquals("click_active", logs("LogEventManager"));
    }

    /**
     * Two share clicks leave one fragment view in the panel and log two menu events. The share
     * button's chooser wraps a send intent carrying the share content. The first back press hides
     * the panel without finishing, and the second finishes the activity.
     */
    @Test
    public void sharePanelOpensOnceSharesAndBackClosesIt() throws Exception {
        launch();
        Menu menu = ((Toolbar) view(R.id.toolbar)).getMenu();
        assertTrue(menu.performIdentifierAction(R.id.menu_share, 0));
        idle();
        assertTrue(menu.performIdentifierAction(R.id.menu_share, 0));
        idle();
        ViewGroup panel = (ViewGroup) view(R.id.share_to);
        assertTrue(panel.isShown() && panel.getChildCount() == 1);
        assertEquals("click_menu_share click_menu_share", logs("LogEventManager"));
        panel.findViewById(R.id.share_button).performClick();
        Intent shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Constant.SHARE_CONTENT, shared.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(menu.performIdentifierAction(R.id.menu_notification, 0));
        activity.onBackPressed();
        assertFalse(panel.isShown() || activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Banners are written to the server config before launch. Once the config arrives, a resume
     * refreshes the pager. After 3 s of looper time the first child reads B, and after another 3 s
     * tapping the first child opens A's link.
     */
    @Test
    public void bannersFromTheConfigLoopAndOpenTheirLinks() throws Exception {
        rest("PUT", "config", "{\"params\":{\"banners\":[{\"title\":\"A\",\"link\":\"https://a.example\"},"
                + "{\"title\":\"B\",\"link\":\"https://b.example\"}]}}");
        launch();
        assertTrue(waitFor(() -> ParseConfig.getCurrentConfig().getList("banners") != null));
        controller.pause().resume();
        ViewGroup ads = (ViewGroup) view(R.id.vp_ads);
        assertEquals("A", ((TextView) ads.getChildAt(0)).getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("B", ((TextView) ads.getChildAt(0)).getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ads.getChildAt(0).performClick();
        assertEquals("https://a.example", nextStarted().getDataString());
        // The banners are emptied afterwards because the server config is not tracked in made and
        // is seen by later tests.
        rest("PUT", "config", "{\"params\":{\"banners\":[]}}");
    }
}
