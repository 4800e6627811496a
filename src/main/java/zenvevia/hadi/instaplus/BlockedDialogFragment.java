package zenvevia.hadi.instaplus;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import e.j.a.c;

/**
 * Dialog with a single close button. Each time its view is built, it reports a screen name to
 * analytics.
 */
public class BlockedDialogFragment extends c {
    com.google.android.gms.analytics.k tracker;

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        b(1, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.blocked_dialog, container,false);
        // A tap outside cancels the dialog. The transparent window background lets the layout draw
        // its own shape.
        e0().setCanceledOnTouchOutside(true);
        e0().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button button=(Button)dialogView.findViewById(R.id.button_close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d0();
            }
        });
        button.setTypeface(FontManager.getInstance(k()).getTypeface());
        //analytics
        app application = (app) d().getApplication();
        tracker = application.getTracker();
        tracker.f("رمز عوض شده");
        tracker.a(new com.google.android.gms.analytics.h_2().a());
        return dialogView;
    }
}
