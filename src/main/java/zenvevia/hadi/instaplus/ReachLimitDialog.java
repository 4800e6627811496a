package zenvevia.hadi.instaplus;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import e.j.a.c;

public class ReachLimitDialog extends c {
    com.google.android.gms.analytics.k tracker;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reachlimitdialog, container, false);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.backBTN);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c0();
            }
        });

        // Outside touches do not cancel; the back layout is the way out.
        e0().setCanceledOnTouchOutside(false);

        e0().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Analytics failures are caught, so the view is still returned if the cast or the tracker
        // calls throw.
        try {
            tracker = ((app) d().getApplication()).getTracker();
            tracker.f("محدودیت اینستاگرامی");
            tracker.a(new com.google.android.gms.analytics.h_2()
                    .a());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        b(1, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

    }
}
