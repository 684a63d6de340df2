/*
 * A horizontal row of equal-width icon tabs built from a TabBarAdapter, marking the selected tab
 * with the adapter's pointer drawable. A tap selects its tab and then tells the listener, while
 * setPrimaryItemIndex and setSelectedIndex select silently. setAdapter must come before any
 * selection, as the highlight reads the adapter.
 */
package com.prilanor.fancykey.fancytabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FancyTabBarView extends LinearLayout {
    public interface OnTabItemSelectedListener {
        void onTabSelected(int tabIndex);
    }

    private TabBarAdapter adapter;
    private OnTabItemSelectedListener listener;

    public FancyTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TabBarAdapter adapter) {
        this.adapter = adapter;
        // Old tabs are removed so a new adapter replaces the row instead of appending to it.
        removeAllViews();
        for (int i = 0; i < adapter.icons.size(); i++) {
            // The index is copied into a final local so each click lambda keeps its own position.
            final int index = i;
            ImageView tab = new ImageView(getContext());
            tab.setImageDrawable(adapter.icons.get(i));
            tab.setOnClickListener(v -> {
                setSelectedIndex(index);
                if (listener != null) {
                    listener.onTabSelected(index);
                }
            });
            // Width 0 with weight 1 splits the bar evenly: four icons get a quarter each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setPrimaryItemIndex(int index) {
        setSelectedIndex(index);
    }

    // Selects the tab without telling the listener.
    public void setSelectedIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            // Exactly one child is marked selected and given the pointer; an index outside the
            // range clears all of them.
            tab.setSelected(i == index);
            tab.setBackground(i == index ? adapter.pointer : null);
        }
    }

    public void setTabItemSelectedListener(OnTabItemSelectedListener listener) {
        this.listener = listener;
    }
}
