/*
 * Caches Typeface objects by font index in a static Hashtable. Each one is created from the asset
 * path FontPaths gives, on its first request. A failed load returns null and stores nothing, so a
 * later call tries again.
 */
package pk.valletia.gov.rahbar.widget;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {
    private static Hashtable<Integer, Typeface> typefaces = new Hashtable<Integer, Typeface>();

    public static Typeface getTypeface(int type, Context context) {
        Typeface typeface = typefaces.get(type);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), FontPaths.getFontPath(type));
            } catch (Exception e) {
                return null;
            }
            typefaces.put(type, typeface);
        }

        return typeface;
    }
}
