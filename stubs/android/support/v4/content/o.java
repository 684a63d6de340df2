// Stand-in for the support library's LocalBroadcastManager (obfuscated name o): sends through the context.
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;

public class o {
    private final Context context;

    private o(Context context) {
        this.context = context;
    }

    public static o a(Context context) {
        return new o(context);
    }

    public boolean a(Intent intent) {
        context.sendBroadcast(intent);
        return true;
    }
}
