/*
 * Converts ASCII letters into other Unicode letter styles by offsetting from each style's first
 * uppercase and lowercase code point, and keeps the chosen style index, restored from the saved
 * font name, for later calls.
 */
package com.prilanor.fancykey.controller;

// Letter styles: each maps A-Z and a-z to a run of Unicode letters (0: unchanged).
public enum FontHelper {
    INSTANCE;

    public static final String DEFAULT_FONT = "Normal";
    public static final String[] FONT_NAMES = {DEFAULT_FONT, "Circled", "Fullwidth", "Bold"};
    private static final int[][] FIRST_LETTERS = {{0, 0}, {0x24B6, 0x24D0}, {0xFF21, 0xFF41},
            {0x1D400, 0x1D41A}};
    private int style;

    public void restoreFontTranslation() {
        // An unknown or missing saved name gives indexOf -1, which max turns into style 0, the
        // unchanged style.
        style = Math.max(0, java.util.Arrays.asList(FONT_NAMES)
                .indexOf(SharedPreferenceManager.INSTANCE.getSavedFontName()));
    }

    public String transFont(String text) {
        return transFont(text, style);
    }

    public String transFont(String text, int style) {
        if (style == 0 || text == null) {
            return text;
        }
        StringBuilder result = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c >= 'A' && c <= 'Z') {
                // appendCodePoint is needed because the Bold starts lie above 0xFFFF and take two
                // chars; e.g. 'C' in Circled gives 0x24B6 + 2 = 0x24B8.
                result.appendCodePoint(FIRST_LETTERS[style][0] + c - 'A');
            } else if (c >= 'a' && c <= 'z') {
                result.appendCodePoint(FIRST_LETTERS[style][1] + c - 'a');
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }
}
