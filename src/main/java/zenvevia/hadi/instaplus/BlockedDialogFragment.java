/*
 * Shows an untitled dialog built from the blocked_dialog layout on a transparent window, which
 * closes on a touch outside it or on its close button. Each time its view is created it sends a
 * screen view to the tracker held by the app application object.
 */
package zenvevia.hadi.instaplus;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BlockedDialogFragment extends DialogFragment {
    Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle is called here in onCreate because the style has to be set before the dialog is
        // built; a call made later would not affect the dialog.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.blocked_dialog, container,false);
        getDialog().setCanceledOnTouchOutside(true);
        // A transparent window background lets the layout's own background show instead of the
        // theme's dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button button=(Button)dialogView.findViewById(R.id.button_close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss still closes the dialog if the close button is tapped
                // after the host has saved its state, where a plain dismiss could throw.
                dismissAllowingStateLoss();
            }
        });
        button.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        //analytics
        app application = (app) getActivity().getApplication();
        tracker = application.getTracker();
        tracker.setScreenName("رمز عوض شده");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        return dialogView;
    }
}
