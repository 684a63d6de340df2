/*
 * Builds drawables from PNG files in the unzipped theme folder, named by base name, and combines a
 * selected and a normal image into state lists for views.
 */
package com.prilanor.fancykey.controller;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

public enum DrawableManager {
    INSTANCE;

    public Drawable create(String name) {
        // Drawable.createFromPath returns null when it cannot load the file, so callers get null
        // for a missing image; e.g. name "key" loads <unzip dir>/key.png.
        return Drawable.createFromPath(PathManager.getUnzipDirPath() + "/" + name + ".png");
    }

    public StateListDrawable createStateListDrawable(String selected, String normal) {
        StateListDrawable drawable = new StateListDrawable();
        // State sets are matched in the order added, so selected and pressed must come before the
        // empty catch-all set; added first, the empty set would match every state.
        drawable.addState(new int[]{android.R.attr.state_selected}, create(selected));
        drawable.addState(new int[]{android.R.attr.state_pressed}, create(selected));
        drawable.addState(new int[]{}, create(normal));
        return drawable;
    }

    public void createForImageView(ImageView view, String selected, String normal) {
        view.setImageDrawable(createStateListDrawable(selected, normal));
    }

    public void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
