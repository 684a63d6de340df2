/*
 * Maps each swipe point to the key under it on the controller's current keyboard; init must give
 * it the activity first, as getLetters reaches the keyboard through it.
 */
package com.prilanor.fancykey.controller;

import com.prilanor.fancykey.keyboard.Key;
import com.prilanor.fancykey.keyboard.Keyboard;
import com.prilanor.fancykey.model.Point;
import com.prilanor.fancykey.view.MainActivity;

import java.util.List;

// Turns a swipe's points into the letters of the keys it crosses, in order, e.g. "helo".
public enum SwipeManager {
    INSTANCE;

    private MainActivity activity;

    public void init(MainActivity activity) {
        this.activity = activity;
    }

    public String getLetters(List<Point> points) {
        StringBuilder letters = new StringBuilder();
        Keyboard keyboard = activity.getKeyboardController().getCurrentKeyboard();
        for (Point point : points) {
            Key key = keyboard.keyAt(point.x, point.y);
            // Only single-letter keys count, and a letter equal to the last one kept is dropped,
            // so many points over one key give one letter; e.g. points over c, c, a, a, t give
            // "cat", and a real doubled letter also collapses.
            if (key != null && key.code.length() == 1 && Character.isLetter(key.code.charAt(0))
                    && (letters.length() == 0
                    || letters.charAt(letters.length() - 1) != key.code.charAt(0))) {
                letters.append(key.code);
            }
        }
        return letters.toString();
    }
}
