// Stand-in for Iconics 3's IconicsDrawable (obfuscated name f.e.c.a): is a
// com.mikepenz.iconics.IconicsDrawable.
package f.e.c;

import android.content.Context;

import com.mikepenz.iconics.IconicsDrawable;

public class a extends IconicsDrawable {

    public a(Context context) {
        super(context);
    }

    // iconText
    public a a(String text) {
        iconText(text);
        return this;
    }

    // backgroundColorRes
    public a c(int colorResId) {
        backgroundColorRes(colorResId);
        return this;
    }

    // sizeDp
    public a q(int size) {
        sizeDp(size);
        return this;
    }
}
