package zenvevia.hadi.instaplus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import e.j.a.c;

/**
 * FAQ dialog that closes on the back text or on a touch outside.
 */
public class FaqDialogFragment extends c {

    com.google.android.gms.analytics.k analyticsTracker;

    @Override
    public void c(Bundle savedInstanceState) {


        super.c(savedInstanceState);
        b(1, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);


    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.faq, container, false);

        e0().setCanceledOnTouchOutside(true);

        TextView back = (TextView) v.findViewById(R.id.addDialog_backBTN);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 c0();

            }
        });

        // The cast requires the application object to be an `app` instance. Any other application
        // class throws here.
        analyticsTracker = ((app)d().getApplication()).getTracker();
        analyticsTracker.f("سوالات متداول");
        analyticsTracker.a(new com.google.android.gms.analytics.h_2().a());


        return v;
    }

}
