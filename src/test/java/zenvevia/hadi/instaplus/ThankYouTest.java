package zenvevia.hadi.instaplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The thank-you comment: ThankYouDialog's send starts thanksService, which comments on the user's
 * latest post on the stand-in and ends in one toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ThankYouTest extends StatisticsScreensBase {

    @Test
    public void thankYouLandsOnLatestPostOfTopLiker() {
        send(fromTopLikersRow("ali.karimi"));
        assertEquals(app.getString(R.string.thankyou_comment_successfully_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount()); // "sending..." and the outcome
        List<String> comments = standIn.commentsOn("3101_2001");
        assertEquals(1, comments.size());
        // unpaid: the app's signature follows the text
        assertTrue(comments.get(0), comments.get(0).startsWith("مرسی بابت تموم لایک ها\n("));
    }

    @Test
    public void secondTapOnTheMessageKeepsWhatWasTyped() {
        // The first tap on the empty box leaves it empty, and a second tap must not clear typed
        // text.
        EditText box = fromTopLikersRow("ali.karimi").getDialog().findViewById(R.id.messageBox);
        box.performClick();
        assertEquals("", box.getText().toString());
        box.setText("ممنون");
        box.performClick();
        assertEquals("ممنون", box.getText().toString());
    }

    @Test
    public void userWithNoPostsGetsNoComment() {
        send(fromTopLikersRow("mina.rahimi"));
        assertEquals(app.getString(R.string.error_there_is_no_media_to_comment), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void privateAccountGetsNoComment() {
        // Opening the screen without an update is enough, since only the screen's fragment manager
        // is needed to show the dialog.
        open(9);
        // shirin.tehrani (private) likes nothing, so her dialog is opened with the arguments a row passes
        ThankYouDialog dialog = new ThankYouDialog();
        Bundle args = new Bundle();
        args.putInt("instantiation_type", 0);
        args.putString("userid", "2008");
        dialog.setArguments(args);
        dialog.show(current().getFragmentManager(), "thanksNoteDialog");
        settle();
        send(dialog);
        assertEquals(app.getString(R.string.error_account_is_private), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, standIn.commentsOn("3201_2008").size());
    }

    @Test
    public void refusedCommentToastsNotPosted() {
        standIn.setBlocked(true);
        send(fromTopLikersRow("ali.karimi"));
        assertEquals(app.getString(R.string.error_comment_is_not_posted), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, standIn.commentsOn("3101_2001").size());
    }

    /** Updates the top likers screen and taps the thank-you button of the user's row. */
    private DialogFragment fromTopLikersRow(String username) {
        View screen = open(9);
        update(screen);
        // Matches by substring, so every row whose texts contain username has its btn_unfollow
        // button tapped.
        for (View row : rows(screen, R.id.recyclerView_top_likers_and_commenters))
            if (texts(row).contains(username))
                row.findViewById(R.id.btn_unfollow).performClick();
        settle();
        // Null if no row matched, and the caller then fails on getDialog.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("thanksNoteDialog");
    }

    /** Taps send and runs the service the dialog started. */
    private void send(DialogFragment dialog) {
        // Clearing first makes the next started service the one this tap started.
        shadowOf(app).clearStartedServices();
        dialog.getDialog().findViewById(R.id.button_sendmail).performClick();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(thanksService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildIntentService(thanksService.class, intent).create().get().onHandleIntent(intent);
        settle();
    }
}
