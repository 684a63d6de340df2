/*
 * Device checks: whether the CPU offers an ARM ABI, whether a package is installed, and whether
 * the default input method belongs to this app's package.
 */
package com.prilanor.fancykey.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Arrays;

public class DeviceUtils {
    // The input engine is built for ARM devices only.
    public static boolean isEngineSupported() {
        // Either ARM ABI anywhere in the supported list passes, not only the primary one.
        return Arrays.asList(Build.SUPPORTED_ABIS).contains("arm64-v8a")
                || Arrays.asList(Build.SUPPORTED_ABIS).contains("armeabi-v7a");
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isKeyboardSelected(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        // The setting holds package, slash, service class, so the trailing slash matches this
        // package exactly and not one whose name merely starts the same way.
        return id != null && id.startsWith("com.prilanor.fancykey/");
    }
}
