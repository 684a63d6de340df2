/*
 * Draws the current keyboard in the theme colors and turns touches into taps or swipes. Each
 * touch's points are collected from down to up; a tap plays the key sound and goes to the
 * controller, while a swipe on the letters layout goes to the activity with a copy of the points.
 * A keyboard must be set before the view is sized or drawn, since onSizeChanged and onDraw read
 * it.
 */
package com.prilanor.fancykey.keyboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.prilanor.fancykey.controller.EffectsManager;
import com.prilanor.fancykey.controller.LRKeyboardController;
import com.prilanor.fancykey.controller.ThemeManager;
import com.prilanor.fancykey.model.Point;
import com.prilanor.fancykey.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class KeyboardView extends View {
    private final MainActivity activity;
    private final LRKeyboardController controller;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Points of the current touch, reset on each ACTION_DOWN.
     */
    private final List<Point> path = new ArrayList<>();
    private Keyboard keyboard;

    public KeyboardView(MainActivity activity, LRKeyboardController controller) {
        super(activity);
        this.activity = activity;
        this.controller = controller;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(Keyboard keyboard) {
        this.keyboard = keyboard;
        // Before the first layout pass the size is 0, so keys get empty bounds until onSizeChanged
        // lays them out again.
        keyboard.layout(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        keyboard.layout(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text size follows the first key's height: a 100 px row gives 40 px text.
        paint.setTextSize(keyboard.rows.get(0).get(0).bounds.height() / 2.5f);
        for (List<Key> row : keyboard.rows) {
            for (Key key : row) {
                paint.setColor(ThemeManager.INSTANCE.keyColor);
                canvas.drawRoundRect(key.bounds.left + 2, key.bounds.top + 2, key.bounds.right - 2,
                        key.bounds.bottom - 2, 6, 6, paint);
                paint.setColor(ThemeManager.INSTANCE.keyTextColor);
                // Only one-character labels change case, so labels like "space" or "123" stay as
                // they are.
                String label = key.label.length() == 1 && controller.isShifted()
                        ? key.label.toUpperCase() : key.label;
                canvas.drawText(label, key.bounds.exactCenterX(),
                        key.bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
    }

    // A touch that ends on the key it began on is a tap; on letters, one that ends on another key
    // is a swipe, handed on with its path.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Point point = new Point(event.getX(), event.getY());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path.clear();
        }
        path.add(point);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Key first = keyboard.keyAt(path.get(0).x, path.get(0).y);
            Key last = keyboard.keyAt(point.x, point.y);
            // The same key at both ends, including both null, counts as a tap; on layouts without
            // text keys a drag across keys is a tap on the key where it ended.
            if (first != last && keyboard.hasTextKeys()) {
                // A copy is passed because path is cleared on the next touch.
                activity.onPointsChanged(new ArrayList<>(path));
            } else if (last != null) {
                EffectsManager.INSTANCE.playKeySound();
                controller.onKey(last, point);
            }
        }
        // Returning true claims the gesture so the later move and up events reach this view and
        // join the path.
        return true;
    }
}
