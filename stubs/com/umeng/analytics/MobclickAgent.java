// Stand-in for Umeng's analytics service: logs the pause (a) and resume (b) calls.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void a(Context context) {
        Log.i("MobclickAgent", "onPause");
    }

    public static void b(Context context) {
        Log.i("MobclickAgent", "onResume");
    }
}
