/*
 * Runs on the main looper and routes each message by its what code: suggestion lists go to
 * updateSuggestions and strings go to commitText.
 */
package com.prilanor.fancykey.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilanor.fancykey.engine.Suggestion;

import java.util.List;

public class MessageHandler extends Handler {
    private final MainActivity activity;

    public MessageHandler(Context context, MainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what == MainActivity.SUGGESTION_MESSAGE) {
            // The cast is unchecked, so senders of this code must put a List of Suggestion in obj.
            // Other codes are ignored.
            activity.updateSuggestions((List<Suggestion>) msg.obj);
        } else if (msg.what == MainActivity.TEXT_MESSAGE) {
            activity.commitText((String) msg.obj);
        }
    }
}
