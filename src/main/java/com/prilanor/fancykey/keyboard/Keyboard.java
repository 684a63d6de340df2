/*
 * Parses a layout string into rows of keys, lays them out to pixel bounds by weight, and finds
 * keys by code or by point. Function key names become special codes and labels. layout must run
 * with the view size before keyAt can hit anything, as bounds start empty.
 */
package com.prilanor.fancykey.keyboard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Keyboard {
    public static final String LETTERS = "q w e r t y u i o p\na s d f g h j k l\n"
            + "leftShift z x c v b n m delete\noneTwoThree , space . return";
    public static final String NUMBERS = "1 2 3 4 5 6 7 8 9 0\n- / : ; ( ) $ & @ \"\n"
            + "oneTwoThree1 . , ? ! ' delete\nabc space return";
    public static final String SYMBOLS = "[ ] { } # % ^ * + =\n_ \\ | ~ < > € £ ¥ •\n"
            + "oneTwoThree . , ? ! ' delete\nabc space return";
    /**
     * Positions in this list index FUNCTION_LABELS, so both must keep the same order; positions 0
     * and 3 also select the space and return widths.
     */
    private static final List<String> FUNCTION_KEYS = Arrays.asList("space", "leftShift", "delete",
            "return", "oneTwoThree", "oneTwoThree1", "abc");
    private static final String[] FUNCTION_LABELS = {"space", "⇧", "⌫", "⏎", "123", "#+=", "ABC"};
    public final List<List<Key>> rows = new ArrayList<>();
    private final boolean letters;

    // Rows are split by new lines and keys by spaces; the space bar is four keys wide, return two.
    public Keyboard(String layout) {
        // Only a layout string equal to LETTERS counts as the letters keyboard.
        letters = layout.equals(LETTERS);
        for (String row : layout.split("\n")) {
            List<Key> keys = new ArrayList<>();
            for (String name : row.split(" ")) {
                int function = FUNCTION_KEYS.indexOf(name);
                // Space gets the code " " so it types a space; other function keys keep their name
                // as code, and plain keys use their text as both code and label.
                keys.add(new Key(function == 0 ? " " : name, function < 0 ? name : FUNCTION_LABELS[function],
                        function == 0 ? 4 : function == 3 ? 2 : 1));
            }
            rows.add(keys);
        }
    }

    void layout(int width, int height) {
        // Integer division can leave spare pixels below the last row; e.g. 4 rows in 250 px are 62
        // px each, filling 248.
        int rowHeight = height / rows.size();
        for (int r = 0; r < rows.size(); r++) {
            int weights = 0;
            for (Key key : rows.get(r)) {
                weights += key.weight;
            }
            int left = 0;
            for (Key key : rows.get(r)) {
                // Each right edge is built from the running left, so rounding losses gather at the
                // row's right end; e.g. the bottom letters row weighs 1 + 1 + 4 + 1 + 2 = 9, so at
                // 900 px space spans 400 px and return 200.
                int right = left + width * key.weight / weights;
                key.bounds.set(left, r * rowHeight, right, (r + 1) * rowHeight);
                left = right;
            }
        }
    }

    public Key findKey(String code) {
        for (List<Key> row : rows) {
            for (Key key : row) {
                if (key.code.equals(code)) {
                    return key;
                }
            }
        }
        return null;
    }

    public Key keyAt(float x, float y) {
        for (List<Key> row : rows) {
            for (Key key : row) {
                // Coordinates are truncated to int, and Rect.contains leaves out the right and
                // bottom edges, so a shared border belongs to the next key.
                if (key.bounds.contains((int) x, (int) y)) {
                    return key;
                }
            }
        }
        return null;
    }

    // Only the letters keyboard drops a one-time shift after a key, and holds text keys.
    public boolean needsShiftConfirm() {
        return letters;
    }

    public boolean hasTextKeys() {
        return letters;
    }
}
