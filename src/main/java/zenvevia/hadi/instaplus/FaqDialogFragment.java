/*
 * Shows a frequently asked questions dialog without a title bar, which closes on its back button
 * or on a touch outside it. Each time its view is created, it sends one screen view to the app's
 * analytics tracker.
 */
package zenvevia.hadi.instaplus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class FaqDialogFragment extends DialogFragment {

    Tracker analyticsTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with the Holo light no-action-bar theme removes the dialog's title area;
        // setStyle has to run before the dialog is built, which is why it is called in onCreate.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.faq, container, false);

        getDialog().setCanceledOnTouchOutside(true);

        TextView back = (TextView) v.findViewById(R.id.addDialog_backBTN);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 dismiss();

            }
        });

        analyticsTracker = ((app)getActivity().getApplication()).getTracker();
        analyticsTracker.setScreenName("سوالات متداول");
        analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());


        return v;
    }

}
