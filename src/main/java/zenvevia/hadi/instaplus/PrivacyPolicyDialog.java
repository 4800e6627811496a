package zenvevia.hadi.instaplus;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import e.j.a.c;

public class PrivacyPolicyDialog extends c {
    com.google.android.gms.analytics.k tracker;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.privacy_policy, container, false);

        // Outside touches do not cancel, so the close button is the way out.
        e0().setCanceledOnTouchOutside(false);

        e0().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button closeDialogBTN = (Button) view.findViewById(R.id.closeDialog);
        closeDialogBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c0();
            }
        });
        closeDialogBTN.setTypeface(FontManager.getInstance(k()).getTypeface());
        // The cast requires the application class to be app; the tracker is the single shared
        // instance created lazily by app.getTracker.
        tracker = ((app) d().getApplication()).getTracker();
        tracker.f("سیاست های حریم شخصی");
        tracker.a(new com.google.android.gms.analytics.h_2()
                .a());

        return view;
    }
}
