package com.prilanor.fancykey.keyboard;

import android.graphics.Rect;

public class Key {
    // the code sent for the key: its character, or the name of a function key such as "delete"
    public final String code;
    public final String label;
    public final int weight;
    public final Rect bounds = new Rect();

    Key(String code, String label, int weight) {
        this.code = code;
        this.label = label;
        this.weight = weight;
    }
}
