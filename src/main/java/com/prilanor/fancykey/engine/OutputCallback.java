/*
 * Receives text to insert and font toggle changes from the input engine; the text "\b" stands for
 * one backspace.
 */
package com.prilanor.fancykey.engine;

public interface OutputCallback {
    void onFontToggle(boolean isFont);

    void onTextReady(String text, boolean fontEnabled);
}
