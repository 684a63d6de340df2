/*
 * Singleton that keeps the word being typed and drives two callbacks: the input callback gets
 * suggestion lists, the output callback gets text to insert. setCallbacks must come first, as
 * every input path calls one of them. Taps feed inputKey and deleteChar, swipes feed inputPoints,
 * and emoji and suggestion picks commit text directly; every commit clears the word and sends an
 * empty suggestion list.
 */
package com.prilanor.fancykey.engine;

import android.content.Context;

import com.prilanor.fancykey.controller.KeyboardSetup;
import com.prilanor.fancykey.controller.SwipeManager;
import com.prilanor.fancykey.model.Point;

import java.util.ArrayList;
import java.util.List;

// Keeps the word being typed and offers suggestions: the typed word first, then dictionary words.
public class InputEngine {
    private static final int MAX_SUGGESTIONS = 8;
    private static InputEngine instance;
    private InputCallback inputCallback;
    private OutputCallback outputCallback;
    private final StringBuilder word = new StringBuilder();

    public static InputEngine getInstance(Context context) {
        if (instance == null) {
            instance = new InputEngine();
        }
        return instance;
    }

    public void setCallbacks(InputCallback inputCallback, OutputCallback outputCallback) {
        this.inputCallback = inputCallback;
        this.outputCallback = outputCallback;
        // Resets the word so letters typed before a callback change are not carried over.
        word.setLength(0);
    }

    // Letters build the word. Space, comma and period are sent alone, as the activity puts the
    // first suggestion in their place; any other key is sent after the word.
    public void inputKey(String text, String code, boolean autoAdded, boolean fontEnabled, Point point) {
        // text must be non-empty, as its first char is read; e.g. typing h then i builds "hi" and
        // suggests "hi" followed by longer words starting with "hi".
        if (Character.isLetter(text.charAt(0))) {
            word.append(text);
            suggest(word.toString());
        } else {
            // e.g. with word "hi", a "!" commits "hi!", while a space commits only " " and the
            // word is dropped.
            commit(" ,.".contains(text) ? text : word + text, fontEnabled);
        }
    }

    public void deleteChar() {
        if (word.length() > 0) {
            word.setLength(word.length() - 1);
            suggest(word.toString());
        } else {
            // With no word to shorten, a backspace char is sent for the receiver to act on.
            outputCallback.onTextReady("\b", true);
        }
    }

    public void inputEmoji(String emoji) {
        commit(word + emoji, false);
    }

    // Offers the words whose first and last letters are the swipe's, and whose letters the swipe
    // crosses in order.
    public void inputPoints(List<Point> points) {
        String path = SwipeManager.INSTANCE.getLetters(points);
        List<Suggestion> suggestions = new ArrayList<>();
        for (String candidate : KeyboardSetup.words) {
            // Paths shorter than two letters give no suggestions; matches are taken in dictionary
            // order, at most eight.
            if (path.length() > 1 && candidate.length() > 1 && suggestions.size() < MAX_SUGGESTIONS
                    && candidate.charAt(0) == path.charAt(0)
                    && candidate.endsWith(path.substring(path.length() - 1))
                    && crosses(path, candidate)) {
                suggestions.add(new Suggestion(candidate));
            }
        }
        word.setLength(0);
        // The first match becomes the current word, so deleteChar trims it and a non-separator key
        // commits it together with that key.
        word.append(suggestions.isEmpty() ? "" : suggestions.get(0).word);
        inputCallback.onSuggestionsReady(suggestions);
    }

    private static boolean crosses(String path, String candidate) {
        int at = 0;
        for (char c : candidate.toCharArray()) {
            // Searching from at, not at + 1, lets a doubled letter reuse one path letter: path
            // "helqo" matches "hello" with h, e, l, l, o found at 0, 1, 2, 2, 4.
            at = path.indexOf(c, at);
            if (at < 0) {
                return false;
            }
        }
        return true;
    }

    public void selectSuggestion(Suggestion suggestion, boolean addSpace) {
        commit(suggestion.word + (addSpace ? " " : ""), true);
    }

    private void commit(String text, boolean fontEnabled) {
        outputCallback.onTextReady(text, fontEnabled);
        // Clearing the word after sending and then sending an empty list readies the suggestion
        // bar for the next word.
        word.setLength(0);
        inputCallback.onSuggestionsReady(new ArrayList<>());
    }

    private void suggest(String typed) {
        List<Suggestion> suggestions = new ArrayList<>();
        // An empty word, e.g. after deleting its last letter, sends an empty list and clears the
        // bar.
        if (!typed.isEmpty()) {
            suggestions.add(new Suggestion(typed));
            for (String candidate : KeyboardSetup.words) {
                // Only longer words are added, so the typed word is not listed twice; the
                // lowercase prefix lets "He" match "hello", while the first entry keeps "He" as
                // typed.
                if (suggestions.size() < MAX_SUGGESTIONS && candidate.length() > typed.length()
                        && candidate.startsWith(typed.toLowerCase())) {
                    suggestions.add(new Suggestion(candidate));
                }
            }
        }
        inputCallback.onSuggestionsReady(suggestions);
    }
}
