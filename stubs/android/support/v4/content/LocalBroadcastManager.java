// Stand-in for the support library's LocalBroadcastManager: sends through the context.
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;

public class LocalBroadcastManager {
    private final Context context;

    private LocalBroadcastManager(Context context) {
        this.context = context;
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(context);
    }

    public boolean sendBroadcast(Intent intent) {
        // Sends a system-wide broadcast, unlike the library, which delivers only within the app's
        // process.
        context.sendBroadcast(intent);
        return true;
    }
}
