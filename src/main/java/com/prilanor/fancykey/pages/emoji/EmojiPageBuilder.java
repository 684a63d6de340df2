/*
 * Builds a GridView listing the strings of an array resource in a fixed number of columns;
 * subclasses choose another array and column count through the protected constructor. Taps go to
 * the activity as key "emoji" with the tapped string as the text.
 */
package com.prilanor.fancykey.pages.emoji;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.emoji.keyboard.fancykey.animal.R;
import com.prilanor.fancykey.view.MainActivity;

// A grid of the emojis in a string array; once linked to the activity, a tap types one.
public class EmojiPageBuilder {
    private final Context context;
    private final int arrayId;
    private final int columns;
    private MainActivity mainActivity;

    public EmojiPageBuilder(Context context) {
        // Defaults to the emojis array in six columns.
        this(context, R.array.emojis, 6);
    }

    protected EmojiPageBuilder(Context context, int arrayId, int columns) {
        this.context = context;
        this.arrayId = arrayId;
        this.columns = columns;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Each call makes a new grid and adapter; the activity link is read at tap time, so
     * setMainActivity may come after build.
     */
    public ViewGroup build() {
        GridView grid = new GridView(context);
        grid.setNumColumns(columns);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                context.getResources().getStringArray(arrayId)));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Taps before setMainActivity are ignored, and no touch point is passed.
            if (mainActivity != null) {
                mainActivity.onKeyPressed("emoji", (String) parent.getItemAtPosition(position), null);
            }
        });
        return grid;
    }
}
