/*
 * Unpacks the bundled theme archive to external storage and reads the key and key-text colors from
 * its properties file into public fields that the drawing code reads. unzip should finish before
 * initWithoutRefresh, which otherwise finds no file, logs, and keeps the default colors.
 */
package com.prilanor.fancykey.controller;

import android.content.Context;
import android.graphics.Color;

import com.prilanor.fancykey.FkLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public enum ThemeManager {
    INSTANCE;

    public int keyColor = Color.DKGRAY;
    public int keyTextColor = Color.WHITE;

    // Unpacks assets/theme.zip into a temporary dir, then renames it, so the unzip dir exists only
    // when complete.
    public synchronized void unzip(Context context) throws IOException {
        File target = new File(PathManager.getUnzipDirPath());
        // An existing dir counts as done; synchronized keeps two callers from unpacking at the
        // same time.
        if (target.exists()) {
            return;
        }
        File temp = new File(target.getPath() + ".tmp");
        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open("theme.zip"))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(temp, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent dirs are made for files too, since an archive need not list a directory
                // entry before the files in it.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // transferTo copies only the current entry, as ZipInputStream stops reading at
                    // each entry's end.
                    zip.transferTo(out);
                }
            }
        }
        if (!temp.renameTo(target)) {
            throw new IOException("can not move theme to " + target);
        }
    }

    public void initWithoutRefresh(Context context) {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(PathManager.getUnzipDirPath() + "/theme.properties")) {
            settings.load(in);
            // A missing key gives a null property and parseColor throws on it or on a bad color,
            // landing in the catch; if keyColor fails neither field changes, if keyTextColor fails
            // only keyColor has been updated.
            keyColor = Color.parseColor(settings.getProperty("keyColor"));
            keyTextColor = Color.parseColor(settings.getProperty("keyTextColor"));
        } catch (Exception e) {
            FkLog.error("ThemeManager : theme settings not loaded. " + e.getLocalizedMessage());
        }
    }
}
