/*
 * Loads one font from the app assets on the first getInstance call and returns it after that;
 * later calls ignore their context.
 */
package zenvevia.hadi.instaplus;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

    private static Typeface typeface;
    private static FontManager instance;

    private FontManager(Context context) {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile.ttf");
    }

    /**
     * Synchronized, so concurrent first calls create only one instance and load the asset only
     * once.
     */
    public synchronized static FontManager getInstance(Context context) {

        if (instance == null) {
            instance = new FontManager(context);
        }

        return instance;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
