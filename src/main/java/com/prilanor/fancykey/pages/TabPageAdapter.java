/*
 * Pager adapter with one page, the menu bar inflated once in the constructor, which it adds to and
 * removes from the pager container. getTabBar looks up the tab bar inside that same view, so
 * callers configure the instance that is shown.
 */
package com.prilanor.fancykey.pages;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.emoji.keyboard.fancykey.animal.R;
import com.prilanor.fancykey.fancytabbar.FancyTabBarView;
import com.prilanor.fancykey.view.MainActivity;

public class TabPageAdapter extends PagerAdapter {
    private final View menuBar;

    public TabPageAdapter(MainActivity activity) {
        // Inflated without a parent so instantiateItem can add it; the same view is reused, so it
        // must leave one container before joining another, which destroyItem does.
        menuBar = LayoutInflater.from(activity).inflate(R.layout.menu_bar, null);
    }

    public View getMenuBar() {
        return menuBar;
    }

    public FancyTabBarView getTabBar() {
        return (FancyTabBarView) menuBar.findViewById(R.id.tab_bar);
    }

    @Override
    public int getCount() {
        // Only position 0 exists, so instantiateItem ignores the position.
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(menuBar);
        return menuBar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
