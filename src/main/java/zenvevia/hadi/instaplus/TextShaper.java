package zenvevia.hadi.instaplus;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;
import android.os.Build;

/**
 * Replaces Arabic-script letters with their contextual presentation forms, using the platform's
 * ArabicShaping (API 24+). Older platforms and text that cannot be shaped get the input back.
 */
public class TextShaper {

    public static String reshape(String text) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return text;
        }
        try {
            return new ArabicShaping(ArabicShaping.LETTERS_SHAPE | ArabicShaping.TEXT_DIRECTION_LOGICAL)
                    .shape(text);
        } catch (ArabicShapingException e) {
            return text;
        }
    }
}
