/*
 * Application start-up: initializes the Parse SDK with the app id and server URL from string
 * resources, then opens the shared preferences singleton before any component reads it. It also
 * holds one WindowManager.LayoutParams object that callers fetch and change in place.
 */
package com.prilanor.fancykey;

import android.app.Application;
import android.view.WindowManager;

import com.emoji.keyboard.fancykey.animal.R;
import com.parse.Parse;
import com.prilanor.fancykey.controller.SharedPreferenceManager;

public class FancyApplication extends Application {
    // Parse can be initialized once per process
    private static boolean parseInitialized;
    private final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

    @Override
    public void onCreate() {
        super.onCreate();
        if (!parseInitialized) {
            Parse.initialize(new Parse.Configuration.Builder(this)
                    .applicationId(getString(R.string.parse_app_id))
                    .server(getString(R.string.parse_server_url)).build());
            parseInitialized = true;
        }
        // Must run before any SharedPreferenceManager getter or setter, since each one uses the
        // preferences opened here.
        SharedPreferenceManager.INSTANCE.init(this);
    }

    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }
}
