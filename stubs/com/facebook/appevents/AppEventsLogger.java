// Stand-in for Facebook's analytics service: logs the activate (a) and deactivate (b) calls.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static void a(Context context) {
        Log.i("AppEventsLogger", "activateApp");
    }

    public static void b(Context context) {
        Log.i("AppEventsLogger", "deactivateApp");
    }
}
