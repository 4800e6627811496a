/*
 * Shows an untitled dialog from a layout, dismissed by a back row inside that layout, and reports
 * a screen view to analytics.
 */
package zenvevia.hadi.instaplus;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ReachLimitDialog extends DialogFragment {
    Tracker tracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reachlimitdialog, container, false);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.backBTN);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Outside touches do not dismiss the dialog, but the back row and the back key still close
        // it.
        getDialog().setCanceledOnTouchOutside(false);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Analytics failures are caught and printed, for example a null activity during the cast,
        // so the dialog still returns its view.
        try {
            tracker = ((app) getActivity().getApplication()).getTracker();
            tracker.setScreenName("محدودیت اینستاگرامی");
            tracker.send(new HitBuilders.ScreenViewBuilder()
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built, and onCreate runs before onCreateDialog,
        // so the no-title theme takes effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

    }
}
