/*
 * Opens intro, taps its privacy button and checks that the dialog fragment tagged privacy_policy
 * is showing, saves a picture of that dialog, then taps the dialog's close button and checks it is
 * no longer showing.
 */
package zenvevia.hadi.instaplus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The library layer at work: intro's privacy button opens PrivacyPolicyDialog, its button closes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PrivacyPolicyDialogTest {

    @Test
    public void privacyPolicyOpensAndCloses() throws Exception {
        intro activity = Robolectric.buildActivity(intro.class).setup().visible().get();
        activity.findViewById(R.id.btn_privacy_policy).performClick();
        // The click only commits the dialog's fragment transaction; idling the main looper runs
        // it, and without that the tag lookup returns null.
        ShadowLooper.idleMainLooper();
        DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("privacy_policy");
        Dialog dialog = shown.getDialog();
        assertTrue(dialog.isShowing());

        View root = dialog.getWindow().getDecorView();
        // Width is exactly 720 px and height at most 1280 px, so the dialog's window takes only
        // the height its content needs; the bitmap below takes that laid-out size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The PNG goes to target/ under the working directory, which must already exist or the
        // stream throws.
        try (FileOutputStream out = new FileOutputStream("target/privacy_policy.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        root.findViewById(R.id.closeDialog).performClick();
        // Dismissal is posted too, so the looper is idled before the check.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
