/*
 * Loads the word list from the words.txt asset into one shared static list, one trimmed line per
 * entry, for the suggestion engine to scan.
 */
package com.prilanor.fancykey.controller;

import android.content.Context;

import com.prilanor.fancykey.FkLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class KeyboardSetup {
    public static final List<String> words = new ArrayList<>();

    public static void init(Context context) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open("words.txt")))) {
            // Clearing first means a second init replaces the list instead of doubling it; if
            // reading fails partway, the lines read so far stay and the error is only logged.
            words.clear();
            for (String line; (line = reader.readLine()) != null; ) {
                words.add(line.trim());
            }
        } catch (Exception e) {
            FkLog.error("KeyboardSetup : words not loaded. " + e.getLocalizedMessage());
        }
    }
}
