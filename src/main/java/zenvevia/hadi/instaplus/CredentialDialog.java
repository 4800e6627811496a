package zenvevia.hadi.instaplus;

import android.content.Intent;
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

import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.ui.activity.register;

/**
 * Dialog offering a single relogin button.
 */
public class CredentialDialog extends DialogFragment {

    Tracker tracker;

    // builds the dialog's view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.credential_dialog, container, false);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button relogin = (Button) rootView.findViewById(R.id.button_relogin);
        relogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With more than one saved account the active one is removed through MainActivity's
                // drawer objects and register opens. Otherwise the app is reset. The casts require the
                // dialog to be hosted by MainActivity, or they throw ClassCastException.
                if (new LocalAccountManager(getContext()).getSavedAccountCount() > 1) {
                    AppUtils.removeActiveAccount(getContext(), ((MainActivity) getActivity()).accountHeader,
                            ((MainActivity) getActivity()).drawer,
                            ((MainActivity) getActivity()).miniDrawer);
                    dismiss();
                    startActivity(new Intent(getActivity(), register.class));
                } else {
                    AppUtils.resetApp(getContext());
                }
            }
        });
        relogin.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        // The cast requires the Application class to be app.
        tracker = ((app) getActivity().getApplication()).getTracker();
        tracker.setScreenName("رمز عوض شده");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        return rootView;
    }


    // uses a dialog style without a title
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    }
}
