package zenvevia.hadi.instaplus;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import e.j.a.c;

import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.ui.activity.register;

/**
 * Dialog offering a single relogin button.
 */
public class CredentialDialog extends c {

    com.google.android.gms.analytics.k tracker;

    // builds the dialog's view
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.credential_dialog, container, false);
        e0().setCanceledOnTouchOutside(true);
        e0().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button relogin = (Button) rootView.findViewById(R.id.button_relogin);
        relogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A primary account id above 1 runs the migration with MainActivity's drawer
                // objects and opens add_account. Otherwise the app is reset. The casts require the
                // dialog to be hosted by MainActivity, or they throw ClassCastException.
                if (new LocalAccountManager(k()).getSavedAccountCount() > 1) {
                    AppUtils.runMigration(k(), ((MainActivity) d()).accountHeader,
                            ((MainActivity) d()).drawerResult,
                            ((MainActivity) d()).selectionHandler);
                    c0();
                    a(new Intent(d(), register.class));
                } else {
                    AppUtils.resetApp(k());
                }
            }
        });
        relogin.setTypeface(FontManager.getInstance(k()).getTypeface());
        // The cast requires the Application class to be app.
        tracker = ((app) d().getApplication()).getTracker();
        tracker.f("رمز عوض شده");
        tracker.a(new com.google.android.gms.analytics.h_2().a());
        return rootView;
    }


    // uses a dialog style without a title
    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        b(1, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    }
}
