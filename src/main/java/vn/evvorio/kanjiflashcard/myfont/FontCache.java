/*
 * Keeps one Typeface per asset name in a static map shared by the whole process, so every view
 * asking for the same font gets the same object.
 */
package vn.evvorio.kanjiflashcard.myfont;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Asset fonts by name, each loaded once and kept.
 */
public class FontCache {
    private static HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();

    public static Typeface getTypeface(String fontname, Context context) {
        Typeface typeface = fontCache.get(fontname);
        // A miss loads the font from assets and stores it, and later calls skip the load.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontname);
            fontCache.put(fontname, typeface);
        }
        return typeface;
    }
}
