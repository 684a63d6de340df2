/*
 * Owns the three keyboard layouts, the single KeyboardView and the shift state, and routes each
 * tapped key. loadKeyboards must run before setupKeyboardView, which builds the view and shows the
 * letters layout; setKeyboard, setCapitalType and resetKeyboardView all use the view, so they need
 * it built. After handling shift and layout switches, onKey forwards every key to the activity,
 * passing the code as both text and code.
 */
package com.prilanor.fancykey.controller;

import android.view.ViewGroup;

import com.prilanor.fancykey.keyboard.Key;
import com.prilanor.fancykey.keyboard.Keyboard;
import com.prilanor.fancykey.keyboard.KeyboardView;
import com.prilanor.fancykey.model.Point;
import com.prilanor.fancykey.view.MainActivity;

public class LRKeyboardController {
    /**
     * Declaration order is the cycle order that onKey steps through by ordinal.
     */
    public enum CapitalType {
        CAPITAL_NONE, CAPITAL_SHIFT, CAPITAL_LOCK
    }

    private final MainActivity activity;
    private Keyboard letters;
    private Keyboard numbers;
    private Keyboard symbols;
    private Keyboard currentKeyboard;
    private KeyboardView keyboardView;
    private CapitalType capitalType = CapitalType.CAPITAL_NONE;

    public LRKeyboardController(MainActivity activity) {
        this.activity = activity;
    }

    public void loadKeyboards() {
        letters = new Keyboard(Keyboard.LETTERS);
        numbers = new Keyboard(Keyboard.NUMBERS);
        symbols = new Keyboard(Keyboard.SYMBOLS);
    }

    public void setupKeyboardView() {
        keyboardView = new KeyboardView(activity, this);
        setKeyboard(letters);
    }

    public Keyboard getCurrentKeyboard() {
        return currentKeyboard;
    }

    public void setKeyboard(Keyboard keyboard) {
        currentKeyboard = keyboard;
        keyboardView.setKeyboard(keyboard);
    }

    public KeyboardView getKeyboardView() {
        return keyboardView;
    }

    public void resetKeyboardView() {
        // A view that still has a parent cannot be added to another, so it is detached from
        // whatever holds it now.
        if (keyboardView.getParent() != null) {
            ((ViewGroup) keyboardView.getParent()).removeView(keyboardView);
        }
    }

    public boolean isShifted() {
        return capitalType != CapitalType.CAPITAL_NONE;
    }

    public boolean isCapsLock() {
        return capitalType == CapitalType.CAPITAL_LOCK;
    }

    public void setCapitalType(CapitalType capitalType) {
        this.capitalType = capitalType;
        // Redraws so key labels switch case, since KeyboardView asks isShifted while drawing.
        keyboardView.invalidate();
    }

    // Shift goes none -> shift -> lock -> none; the layout keys switch keyboards. Every key is
    // then passed to the activity.
    public void onKey(Key key, Point point) {
        switch (key.code) {
            case "leftShift":
                // The modulo wraps the cycle: from CAPITAL_LOCK, ordinal 2, (2 + 1) % 3 = 0 gives
                // CAPITAL_NONE.
                setCapitalType(CapitalType.values()[(capitalType.ordinal() + 1) % 3]);
                break;
            case "oneTwoThree":
                setKeyboard(numbers);
                break;
            case "oneTwoThree1":
                setKeyboard(symbols);
                break;
            case "abc":
                setKeyboard(letters);
                break;
        }
        activity.onKeyPressed(key.code, key.code, point);
    }
}
