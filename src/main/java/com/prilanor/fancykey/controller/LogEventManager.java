/*
 * Writes named UI events to the info log under a fixed tag, one method per event so callers never
 * spell the event strings.
 */
package com.prilanor.fancykey.controller;

import android.util.Log;

public enum LogEventManager {
    INSTANCE;

    private void log(String event) {
        Log.i("LogEventManager", event);
    }

    public void clickMenuShare() {
        log("click_menu_share");
    }

    public void clickShowKeyboard() {
        log("click_show_keyboard");
    }

    public void clickActive() {
        log("click_active");
    }
}
