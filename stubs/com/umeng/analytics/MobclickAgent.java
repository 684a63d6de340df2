// Stand-in for Umeng's analytics service: logs the onPause and onResume calls.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onPause(Context context) {
        Log.i("MobclickAgent", "onPause");
    }

    public static void onResume(Context context) {
        Log.i("MobclickAgent", "onResume");
    }
}
