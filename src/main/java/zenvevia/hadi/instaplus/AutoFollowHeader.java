/*
 * Drives a header card that starts automatic follow or unfollow over a list. The constructor looks
 * up the views, labels them for the mode, shows the idle layout and wires the buttons. Callers
 * then switch layouts: showRunning shows the progress bar and the stop button and hides the start
 * button; showIdle and showMessage reverse that; hideHeader hides the whole card. The stop button
 * disables itself and asks activity.autoTaskService to stop, but it leaves the layout alone, so
 * the running layout stays until a caller shows the idle one.
 */
package zenvevia.hadi.instaplus;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public class AutoFollowHeader {

    private View rootView;
    private CardView headerCard;
    private TextView descriptionView;
    private ProgressBar progressBar;
    private Button autoButton;
    private Button stopButton;

    /**
     * rootView must contain every id looked up below, because a missing one gives null and the
     * first call on it throws. The start button gets the caller's listener rather than one of its
     * own.
     */
    public AutoFollowHeader(View rootView, int targetType, final MainActivity activity, View.OnClickListener autoTaskOnClickListener) {

        this.rootView = rootView;

        headerCard = (CardView) rootView.findViewById(R.id.header_auto_follow_unfollow);
        descriptionView = (TextView) this.rootView.findViewById(R.id.fragment_description);
        progressBar = (ProgressBar) this.rootView.findViewById(R.id.autoFollowAndUnfollowProgressBar);
        autoButton = (Button) this.rootView.findViewById(R.id.autoUnfollow);
        autoButton.setTypeface(FontManager.getInstance(rootView.getContext()).getTypeface());
        // targetType 1 is the auto-unfollow mode, anything else auto-follow
        autoButton.setText(targetType == 1 ? "آنفالوی خودکار" : "فالوی خودکار");
        descriptionView.setText("جهت " + (targetType == 1 ? "آنفالوی" : "فالوی") + " خودکار صد نفر اول این لیست می توانید دکمه ی مقابل را بفشارید.");
        stopButton = (Button) this.rootView.findViewById(R.id.stop_autoFollowAndUnfollow);
        stopButton.setTypeface(FontManager.getInstance(rootView.getContext()).getTypeface());

        // Starts in the same state that showIdle produces, but keeps the mode description set
        // above.
        headerCard.setVisibility(View.VISIBLE);
        descriptionView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        autoButton.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.GONE);


        stopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View p1) {
                // Disabling the button blocks repeated stop requests, and showRunning enables it
                // again for the next run.
                p1.setEnabled(false);
                descriptionView.setText("در حال توقف...");
                activity.autoTaskService.requestStop();
            }
        });

        autoButton.setOnClickListener(autoTaskOnClickListener);

    }

    public void hideHeader() {
        headerCard.setVisibility(View.GONE);
    }

    public void showRunning(String description) {
        headerCard.setVisibility(View.VISIBLE);
        descriptionView.setVisibility(View.VISIBLE);
        descriptionView.setText(description);
        progressBar.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.VISIBLE);
        stopButton.setEnabled(true);
        autoButton.setVisibility(View.GONE);
    }

    public void showMessage(String text) {
        showIdle(text);
    }

    public void showIdle(String description) {
        headerCard.setVisibility(View.VISIBLE);
        descriptionView.setVisibility(View.VISIBLE);
        autoButton.setVisibility(View.VISIBLE);
        descriptionView.setText(description);
        progressBar.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
    }
}
