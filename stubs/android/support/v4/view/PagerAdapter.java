// Stand-in for the support library's PagerAdapter, as the stand-in ViewPager uses it.
package android.support.v4.view;

import android.view.ViewGroup;

public abstract class PagerAdapter {
    ViewPager pager;

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.setCurrentItem(pager.getCurrentItem());
        }
    }
}
