/*
 * Holds the tab icons and the drawable shown behind the selected tab; the fields are
 * package-private, so only the tab bar reads them.
 */
package com.prilanor.fancykey.fancytabbar;

import android.graphics.drawable.Drawable;

import java.util.List;

public class TabBarAdapter {
    final List<Drawable> icons;
    final Drawable pointer;

    public TabBarAdapter(List<Drawable> icons, Drawable pointer) {
        this.icons = icons;
        this.pointer = pointer;
    }
}
