package com.prilanor.fancykey.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

// Moves on to the next page every interval, after the last back to the first.
public class LoopViewPager extends ViewPager {
    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll(final long interval) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int count = getAdapter().getCount();
                if (count > 0) {
                    setCurrentItem((getCurrentItem() + 1) % count);
                }
                postDelayed(this, interval);
            }
        }, interval);
    }
}
