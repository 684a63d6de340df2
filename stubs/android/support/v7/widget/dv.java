// Stand-in for the support library's menu item click listener (obfuscated name dv).
package android.support.v7.widget;

import android.view.MenuItem;

public interface dv {
    boolean a(MenuItem item);
}
