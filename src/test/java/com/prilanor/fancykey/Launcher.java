/*
 * Grants storage and overlay permission before the activity is set up, so startup skips both
 * prompts. It then runs the main looper fifty times with a 100 ms sleep after each run, giving
 * background work time to post back. Finally it walks the decor view depth-first to print visible
 * text and draws the decor into a bitmap.
 */
package com.prilanor.fancykey;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilanor.fancykey.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.io.FileOutputStream;

// Starts the app as Android does, prints the texts that show and saves target/screen.png.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher {
    @Test
    public void launch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        View decor = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        // The sleeps give background threads real time to post to the main looper, and idle then
        // runs what they posted, about five seconds in total.
        for (int i = 0; i < 50; i++) { // the Parse callbacks and the theme's unpacking
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        print(decor);
        // The bitmap uses the decor's laid-out size; PNG compression ignores the quality value of
        // 100.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
    }

    private static void print(View view) {
        // isShown also checks ancestors, so a text view inside a hidden group is visited but not
        // printed.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
