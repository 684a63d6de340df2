/*
 * Keeps one cached dialog that asks the user to choose a keyboard; its OK button opens the system
 * input method picker.
 */
package com.prilanor.fancykey.view;

import android.app.AlertDialog;
import android.content.Context;

import com.emoji.keyboard.fancykey.animal.R;

public class KeyboardSelectDialog extends AlertDialog {
    private static KeyboardSelectDialog instance;
    private final Context owner;

    private KeyboardSelectDialog(final Context context) {
        super(context);
        owner = context;
        setMessage(context.getString(R.string.select_keyboard));
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok),
                (dialog, which) -> PrilanorKeyboard.show(context));
    }

    public static KeyboardSelectDialog getInstance(Context context) {
        // A new dialog is built only when none exists or the cached one belongs to another
        // context.
        if (instance == null || instance.owner != context) {
            instance = new KeyboardSelectDialog(context);
        }
        return instance;
    }
}
