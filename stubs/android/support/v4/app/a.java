// Stand-in for the support library's ActivityCompat (obfuscated name a): hands on to the platform.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

public class a {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
