/*
 * Opens a follow-us page through a view intent, using the caller's url or one taken from a
 * string-array resource. getInstance returns a new manager on every call.
 */
package com.prilanor.fancykey.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.emoji.keyboard.fancykey.animal.R;
import com.prilanor.fancykey.FkLog;

public class ShareManager {
    private final Context context;

    private ShareManager(Context context) {
        this.context = context;
    }

    public static ShareManager getInstance(Context context) {
        return new ShareManager(context);
    }

    // Opens a follow-us page, 0 Facebook, 1 Instagram, 2 Twitter, or the given url.
    public void follow(int which, String url) {
        // The array is read only when url is null, and which must then be a valid index, because
        // this lookup sits outside the try.
        if (url == null) {
            url = context.getResources().getStringArray(R.array.follow_us_pages)[which];
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            FkLog.error("ShareManager : can not open " + url);
        }
    }
}
