/*
 * A frame layout whose only child is the activity's keyboard view.
 */
package com.prilanor.fancykey.view;

import android.widget.FrameLayout;

public class MultiView extends FrameLayout {
    public MultiView(MainActivity activity) {
        super(activity);
        addView(activity.getKeyboardController().getKeyboardView());
    }
}
