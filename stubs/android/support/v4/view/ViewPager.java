// Stand-in for the support library's ViewPager: a FrameLayout that shows the adapter's current page.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private int current;
    private Object page;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.pager = this;
        setCurrentItem(0);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        if (page != null) {
            adapter.destroyItem(this, current, page);
            page = null;
        }
        removeAllViews();
        current = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (adapter.getCount() > 0) {
            page = adapter.instantiateItem(this, current);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    /**
     * Ignored in this stub, which holds only the current page; the library keeps pages beside it
     * alive.
     */
    public void setOffscreenPageLimit(int limit) {
    }
}
