/*
 * Opens the share panel by running the share click handling directly on the toolbar's share menu
 * item.
 */
package com.prilanor.fancykey.view;

import android.support.v7.widget.Toolbar;

import com.emoji.keyboard.fancykey.animal.R;

public class ThemeBarView {
    public static void openShareView(MainActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        new ShareMenuClickListener(activity).onMenuItemClick(toolbar.getMenu().findItem(R.id.menu_share));
    }
}
