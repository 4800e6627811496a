/*
 * Shows a dialog asking for a verification code sent to the phone number in the arguments. It has
 * a content panel and a loading panel that replace each other. onCreateView starts on the content
 * panel, builds the message from the phone argument and reports a screen view. The dialog itself
 * handles the login button's clicks, and a click switches to the loading panel.
 */
package zenvevia.hadi.instaplus;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class TwoFactorDialog extends DialogFragment implements View.OnClickListener {
    Bundle arguments;
    Tracker tracker;
    /**
     * Exactly one of these two is visible at a time, because showLoading and showContent each show
     * one and hide the other.
     */
    LinearLayout contentLayout, loadingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.two_factor_dialog, container, false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentLayout = (LinearLayout) view.findViewById(R.id.content);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading);
        // Resets the panels each time the view is created, so a recreated dialog starts on the
        // content panel whatever visibility the layout gives by default.
        showContent();
        // The dialog must be created with an arguments Bundle, and a missing phone entry is
        // printed as null inside the message.
        arguments = getArguments();
        String identifier = arguments.getString("identifier");
        TextView messageText = (TextView) view.findViewById(R.id.TextView_messageDialog);
        EditText verificationCode = (EditText) view.findViewById(R.id.editBox_code);
        Button startTwoPhaseLogin = (Button) view.findViewById(R.id.button_login);
        startTwoPhaseLogin.setOnClickListener(this);
        messageText.setText("یک کد تایید از اینستاگرام به شماره ی " + arguments.getString("phone") + " *** **** ارسال شده. لطفا این کد شش رقمی را در کادر پایین وارد و بر روی دکمه ی ورود بفشارید.");
        startTwoPhaseLogin.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        tracker = ((app) getActivity().getApplication()).getTracker();
        tracker.setScreenName("تایید دومرحله ای");
        tracker.send(new HitBuilders.ScreenViewBuilder()
                .build());
        return view;
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

    }

    /**
     * Also serves as the login button's listener, set in onCreateView; it only hides the content
     * panel and shows the loading panel.
     */
    @Override
    public void onClick(View view) {
        showLoading();

    }

}
