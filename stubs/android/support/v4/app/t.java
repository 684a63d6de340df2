// Stand-in for the support library's FragmentManager (obfuscated name t) and its transaction:
// a() begins, a(int, Fragment) adds, b() commits, on the platform's android.app.FragmentManager.
package android.support.v4.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class t {
    private final FragmentManager manager;
    private FragmentTransaction transaction;

    public t(FragmentManager manager) {
        this.manager = manager;
    }

    public t a() {
        transaction = manager.beginTransaction();
        return this;
    }

    public t a(int containerId, Fragment fragment) {
        transaction.add(containerId, fragment);
        return this;
    }

    public int b() {
        return transaction.commit();
    }
}
