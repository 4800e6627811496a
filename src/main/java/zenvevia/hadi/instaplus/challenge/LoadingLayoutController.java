package zenvevia.hadi.instaplus.challenge;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Switches a screen between its content and an overlay in a frame (a ViewGroup, FrameLayout in the
 * layouts) that shows either a progress indicator or a message with a button. The overlay views
 * are built here inside the frame and start hidden. The frame may lie over the content or hold
 * it; only in the first case is the frame itself hidden with the overlay.
 */
public class LoadingLayoutController {
    View frame;
    View content;
    View overlay;
    boolean frameHoldsContent;
    ProgressBar progressBar;
    ImageView image;
    TextView message;
    Button button;

    public LoadingLayoutController(View frame, View content) {
        this.frame = frame;
        this.content = content;
        Context context = frame.getContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(context);
        image = new ImageView(context);
        image.setImageResource(android.R.drawable.ic_dialog_alert);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, padding, 0, padding);
        button = new Button(context);

        layout.addView(progressBar);
        layout.addView(image);
        layout.addView(message);
        layout.addView(button);
        ((ViewGroup) frame).addView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay = layout;
        for (ViewParent parent = content.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == frame)
                frameHoldsContent = true;
        }
        showContent();
    }

    public void showConnecting() {
        show(true, false, "در حال اتصال...", null, null);
    }

    public void showDoneWithImageAndButton(String msg, String buttonText, View.OnClickListener listener) {
        show(false, true, msg, buttonText, listener);
    }

    public void showDoneWithButton(String msg, String buttonText, View.OnClickListener listener) {
        show(false, false, msg, buttonText, listener);
    }

    public void showContent() {
        overlay.setVisibility(View.GONE);
        if (!frameHoldsContent)
            frame.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    private void show(boolean connecting, boolean withImage, String msg, String buttonText, View.OnClickListener listener) {
        progressBar.setVisibility(connecting ? View.VISIBLE : View.GONE);
        image.setVisibility(withImage ? View.VISIBLE : View.GONE);
        message.setText(msg);
        button.setVisibility(connecting ? View.GONE : View.VISIBLE);
        button.setText(buttonText);
        button.setOnClickListener(listener);
        content.setVisibility(View.GONE);
        overlay.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
    }
}
