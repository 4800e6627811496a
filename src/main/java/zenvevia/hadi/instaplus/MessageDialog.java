/*
 * Displays a dialog with a text message passed as an argument and a close button, and reports a
 * screen view to an analytics tracker each time its view is created. newInstance stores the
 * message under "msg", applies a no-title style and remembers the latest dialog in a static field.
 */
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

import androidx.fragment.app.DialogFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MessageDialog extends DialogFragment {

    Tracker analyticsTracker;

    /**
     * Holds the dialog created by the most recent newInstance call; each call replaces it.
     */
    public static MessageDialog instance;

    public static MessageDialog newInstance(String msg) {
        instance = new MessageDialog();
        // Supply the message as an argument.
        Bundle args = new Bundle();
        args.putString("msg", msg);
        instance.setArguments(args);
        // setStyle has to run before the dialog is created, and calling it in the factory meets
        // that.
        instance.setStyle(STYLE_NO_TITLE, R.style.dialog);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.messagedialog, container, false);
        // Taps outside the dialog do not close it; the close button calls dismiss.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Bundle b = getArguments();
        if (b != null) {
            // A missing message is replaced inside the arguments Bundle itself, so the placeholder
            // stays there for later reads. With no arguments at all, the text view keeps its
            // layout text.
            if (b.getString("msg") == null)
                b.putString("msg", "پیام را بنویسید");
            TextView msg = (TextView) view.findViewById(R.id.TextView_messageDialog);
            msg.setText(b.getString("msg"));
        }
        Button closeButton = (Button) view.findViewById(R.id.closeDialog);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        closeButton.setTypeface(FontManager.getInstance(getContext()).getTypeface());

        // The hosting activity's application must be the app class, or this cast throws.
        analyticsTracker = ((app) getActivity().getApplication()).getTracker();

        // The screen name embeds the "max" preference, read with a default of 100 when it is
        // unset.
        long localLimit = PreferenceManager.getDefaultSharedPreferences(getContext()).getLong("max", 100L);
        analyticsTracker.setScreenName("محدودیت ساعتی " + localLimit);
        analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }

}
