/*
 * A TextView that applies the shared FontManager font in every constructor and passes all text
 * through TextShaper.reshape before it is shown.
 */
package zenvevia.hadi.instaplus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PersianTextView extends TextView {
    public PersianTextView(Context context) {
        super(context);
        // isInEditMode is true inside layout preview tools, and there the font is not applied.
        if (!isInEditMode()) {
            setTypeface(FontManager.getInstance(context).getTypeface());
        }
    }

    public PersianTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(FontManager.getInstance(context).getTypeface());
        }
    }

    public PersianTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setTypeface(FontManager.getInstance(context).getTypeface());
        }
    }

    /**
     * Null text reaches the superclass unchanged. Any other CharSequence becomes a reshaped
     * String, so styled spans are lost.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null) {
            text = TextShaper.reshape(text.toString());
        }

        super.setText(text, type);
    }
}
