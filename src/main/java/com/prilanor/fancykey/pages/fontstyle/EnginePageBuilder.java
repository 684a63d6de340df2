/*
 * Builds a list of the letter styles, each name shown in its own style; a tap saves the chosen
 * name, hands it to PathManager for the font path, and reloads FontHelper's style from the saved
 * name.
 */
package com.prilanor.fancykey.pages.fontstyle;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prilanor.fancykey.controller.FontHelper;
import com.prilanor.fancykey.controller.PathManager;
import com.prilanor.fancykey.controller.SharedPreferenceManager;

public class EnginePageBuilder {
    private final Context context;

    public EnginePageBuilder(Context context) {
        this.context = context;
    }

    public ViewGroup build() {
        String[] names = new String[FontHelper.FONT_NAMES.length];
        for (int i = 0; i < names.length; i++) {
            // Passing index i styles each name on its own, e.g. "Circled" in circled letters,
            // whatever style is active.
            names[i] = FontHelper.INSTANCE.transFont(FontHelper.FONT_NAMES[i], i);
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            SharedPreferenceManager.INSTANCE.saveFontName(FontHelper.FONT_NAMES[position]);
            PathManager.setFontName(FontHelper.FONT_NAMES[position]);
            // This reads the name saved just above, so saving must come first; apply makes the new
            // value readable at once.
            FontHelper.INSTANCE.restoreFontTranslation();
        });
        return list;
    }
}
