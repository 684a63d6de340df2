/*
 * Static helpers over the input method manager: show opens the system keyboard picker, and open
 * toggles the soft keyboard using a forced show.
 */
package com.prilanor.fancykey.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class PrilanorKeyboard {
    public static void show(Context context) {
        getManager(context).showInputMethodPicker();
    }

    public static void open(Context context) {
        getManager(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private static InputMethodManager getManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
