// Stand-in for the support library's AppCompatActivity (obfuscated name k): hands on to the platform Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.t;
import android.widget.Toolbar;

public class k extends Activity {
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public t f() {
        return new t(getFragmentManager());
    }
}
