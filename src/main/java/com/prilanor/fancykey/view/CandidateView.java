/*
 * Shows the engine's suggestions as a row of tappable words and hands each tap to the activity
 * given through setMainActivity. The list is kept so the first word can be read back later.
 */
package com.prilanor.fancykey.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanor.fancykey.engine.Suggestion;

import java.util.List;

public class CandidateView extends LinearLayout {
    private MainActivity mainActivity;
    private List<Suggestion> suggestions;

    public CandidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void setSuggestions(List<Suggestion> suggestions) {
        this.suggestions = suggestions;
        // Each call clears the row and rebuilds it from the new list. The tap listener reads
        // mainActivity only when tapped, so setMainActivity must have run by then.
        removeAllViews();
        for (final Suggestion suggestion : suggestions) {
            TextView word = new TextView(getContext());
            word.setText(suggestion.word);
            word.setGravity(Gravity.CENTER);
            word.setPadding(16, 0, 16, 0);
            word.setOnClickListener(v -> mainActivity.onSuggestionSelected(suggestion));
            addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public String getFirstSuggestion() {
        // Returns an empty string when no list has been set or the list is empty.
        return suggestions == null || suggestions.isEmpty() ? "" : suggestions.get(0).word;
    }
}
