/*
 * Reuses the emoji grid for the emoji art array, shown in two columns instead of six.
 */
package com.prilanor.fancykey.pages.emojiart;

import android.content.Context;

import com.emoji.keyboard.fancykey.animal.R;
import com.prilanor.fancykey.pages.emoji.EmojiPageBuilder;

public class EmojiArtPageBuilder extends EmojiPageBuilder {
    public EmojiArtPageBuilder(Context context) {
        super(context, R.array.emoji_arts, 2);
    }
}
