/*
 * Shows a privacy policy dialog from a layout, closed by its own button, and reports a screen view
 * to the analytics tracker held by the app class.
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

public class PrivacyPolicyDialog extends DialogFragment {
    Tracker tracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.privacy_policy, container, false);

        // Only outside touches are turned off, so the back key can still cancel the dialog.
        getDialog().setCanceledOnTouchOutside(false);

        // The transparent window background lets the layout's own shape show without the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button closeDialogBTN = (Button) view.findViewById(R.id.closeDialog);
        closeDialogBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeDialogBTN.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        // getTracker creates the tracker on first use, so any screen can send the first hit.
        tracker = ((app) getActivity().getApplication()).getTracker();
        tracker.setScreenName("سیاست های حریم شخصی");
        tracker.send(new HitBuilders.ScreenViewBuilder()
                .build());

        return view;
    }
}
