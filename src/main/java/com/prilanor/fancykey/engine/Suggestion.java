/*
 * One suggested word, fixed at construction, sent in lists to InputCallback and passed back to
 * selectSuggestion.
 */
package com.prilanor.fancykey.engine;

public class Suggestion {
    public final String word;

    public Suggestion(String word) {
        this.word = word;
    }
}
