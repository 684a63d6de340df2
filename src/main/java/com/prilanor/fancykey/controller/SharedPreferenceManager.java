/*
 * Reads and writes a few settings in one private preferences file; init must run first, since
 * every accessor uses the preferences it opens.
 */
package com.prilanor.fancykey.controller;

import android.content.Context;
import android.content.SharedPreferences;

public enum SharedPreferenceManager {
    INSTANCE;

    private SharedPreferences preferences;

    public void init(Context context) {
        preferences = context.getSharedPreferences("fancykey", Context.MODE_PRIVATE);
    }

    // 0: the input engine runs, 1: it does not
    public void setNeedEngine(int needEngine) {
        // apply writes in the background, so the value is readable at once but may not be on disk
        // yet.
        preferences.edit().putInt("need_engine", needEngine).apply();
    }

    public int getNeedEngine() {
        // With nothing stored it reports 1, so the engine stays off until 0 is saved.
        return preferences.getInt("need_engine", 1);
    }

    public String getSavedFontName() {
        return preferences.getString("font_name", FontHelper.DEFAULT_FONT);
    }

    public void saveFontName(String name) {
        preferences.edit().putString("font_name", name).apply();
    }
}
