/*
 * An image view in an overlay window whose layout params come from the application object. A press
 * swaps in the pressed background and records the raw press point and the window position.
 * Movement beyond a small distance shifts the window by the offset, and release restores the
 * normal background and clicks only if no drag took place. The two setters supply the resource ids
 * that the touch handling swaps between.
 */
package com.prilanor.fancykey.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.prilanor.fancykey.FancyApplication;

// The button over other apps: pressed look while touched, a drag moves it, a tap clicks it.
public class DragFloatingButton extends ImageView {
    private int normalBackground;
    private int pressedBackground;
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    private boolean dragging;

    public DragFloatingButton(Context context) {
        super(context);
    }

    public void setNormalBackgroud(int resId) {
        normalBackground = resId;
    }

    public void setPressedDrawable(int resId) {
        pressedBackground = resId;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WindowManager.LayoutParams params = ((FancyApplication) getContext()
                .getApplicationContext()).getWindowParams();
        // These offsets are measured from the last press. On ACTION_DOWN they still refer to the
        // previous press and go unused.
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundResource(pressedBackground);
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // This is a sum-of-axes threshold. For example, moving 6 right and 5 down gives
                // 11, which starts a drag. Once set, the flag stays true until the next press, so
                // the button keeps following even near its start.
                dragging |= Math.abs(dx) + Math.abs(dy) > 10;
                if (dragging) {
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                            .updateViewLayout(this, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                setBackgroundResource(normalBackground);
                if (!dragging) {
                    performClick();
                }
                break;
        }
        return true;
    }
}
