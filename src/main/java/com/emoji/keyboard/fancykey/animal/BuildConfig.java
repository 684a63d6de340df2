package com.emoji.keyboard.fancykey.animal;

public final class BuildConfig {
    // the same as versionName and versionCode in AndroidManifest.xml
    public static final String VERSION_NAME = "1.0";
    public static final int VERSION_CODE = 1;
}
