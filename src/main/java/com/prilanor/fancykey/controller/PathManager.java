/*
 * Builds the app's external-storage paths from one root, with the unzipped theme and its fonts
 * under the files folder, and keeps the font name used to form the font file path.
 */
package com.prilanor.fancykey.controller;

import android.os.Environment;

public class PathManager {
    private static String fontName;

    private static String getRootPath() {
        return Environment.getExternalStorageDirectory() + "/FancyKey/animal";
    }

    public static String getCacheDirPath() {
        return getRootPath() + "/cache";
    }

    public static String getFilesDirPath() {
        return getRootPath() + "/files";
    }

    public static String getUnzipDirPath() {
        return getFilesDirPath() + "/theme";
    }

    public static void setFontName(String name) {
        fontName = name;
    }

    public static String getFontPath() {
        // Uses whichever name setFontName last stored.
        return getUnzipDirPath() + "/fonts/" + fontName + ".ttf";
    }
}
