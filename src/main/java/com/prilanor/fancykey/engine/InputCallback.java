/*
 * Receives each new suggestion list from the input engine; an empty list means there is nothing to
 * show.
 */
package com.prilanor.fancykey.engine;

import java.util.List;

public interface InputCallback {
    void onSuggestionsReady(List<Suggestion> suggestions);
}
