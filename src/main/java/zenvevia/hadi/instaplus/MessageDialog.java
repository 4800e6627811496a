package zenvevia.hadi.instaplus;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import e.j.a.c;

/**
 * Message dialog with a single close button. Each display also reports the stored hourly limit to
 * analytics.
 */
public class MessageDialog extends c {

    com.google.android.gms.analytics.k analyticsTracker;

    /**
     * Overwritten by every newInstance call, so it refers only to the latest dialog.
     */
    public static MessageDialog instance;

    public static MessageDialog newInstance(String msg) {
        instance = new MessageDialog();
        // Supply the message as an argument.
        Bundle args = new Bundle();
        args.putString("msg", msg);
        instance.m(args);
        instance.b(1, R.style.dialog);
        return instance;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.messagedialog, container, false);
        // Touching outside does not close it; the button does.
        e0().setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the layout's own background visible.
        e0().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Bundle b = i();
        if (b != null) {
            // A missing message is replaced by the placeholder and written back into the
            // arguments.
            if (b.getString("msg") == null)
                b.putString("msg", "پیام را بنویسید");
            TextView msg = (TextView) view.findViewById(R.id.TextView_messageDialog);
            msg.setText(b.getString("msg"));
        }
        Button convert = (Button) view.findViewById(R.id.closeDialog);
        convert.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                c0();
            }
        });

        convert.setTypeface(FontManager.getInstance(k()).getTypeface());

        analyticsTracker = ((app) d().getApplication()).getTracker();

        // Falls back to 100 when "max" was never saved.
        long localLimit = PreferenceManager.getDefaultSharedPreferences(k()).getLong("max", 100L);
        analyticsTracker.f("محدودیت ساعتی " + localLimit);
        analyticsTracker.a(new com.google.android.gms.analytics.h_2().a());

        return view;
    }

}
