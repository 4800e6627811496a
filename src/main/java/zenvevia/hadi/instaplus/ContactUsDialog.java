/*
 * Shows a dialog where the user types a message and sends it through an email app, with the
 * device's Android SDK level, brand, model and this app's version name appended. It also records a
 * screen view with the application's analytics tracker. messageBox is assigned in onCreateView and
 * read by buildMailBody, so the body can only be built once the view exists.
 */
package zenvevia.hadi.instaplus;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ContactUsDialog extends DialogFragment {
    EditText messageBox;
    Tracker tracker;

    // builds the dialog's view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.contact_us_dialog, container, false);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        messageBox = (EditText) rootView.findViewById(R.id.messageBox);
        messageBox.setTypeface(FontManager.getInstance(getContext()).getTypeface());

        Button sendEmail = (Button) rootView.findViewById(R.id.button_sendmail);
        sendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String developerMail = "developer@example.com";
                // ACTION_SENDTO with a bare mailto: URI offers only apps that handle mailto links.
                // The recipient goes in EXTRA_EMAIL as an array, not in the URI.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{developerMail});
                intent.putExtra(Intent.EXTRA_SUBJECT, "برنامه " + getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, buildMailBody());
                // resolveActivity returns null when no installed app can handle the intent. In
                // that case the click does nothing instead of throwing ActivityNotFoundException.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null)
                    startActivity(intent);
            }
        });
        sendEmail.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        // The cast requires the Application object to be of class app, or it throws
        // ClassCastException. The screen name is set before send, so the hit carries it.
        tracker = ((app) getActivity().getApplication()).getTracker();
        tracker.setScreenName("تماس با ما");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        return rootView;

    }


    // uses a dialog style without a title
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    }


    /**
     * Appends the user's text, the SDK level, brand and model to fixed lines of text, then the
     * app's versionName and a closing phrase. Calling it before onCreateView has run throws
     * NullPointerException on messageBox.
     */
    public String buildMailBody() {
        String body = "سلام\n"
                + messageBox.getText().toString() + "\n"
                + "همچنین نسخه ی اندروید مورد استفاده ی من " + Build.VERSION.SDK_INT + " می باشد و برند دستگاه من " + Build.BRAND + " و مدل دستگاه " + Build.MODEL + " است" + "\n"
                + "نسخه ی مورد استفاده برنامه آنفالویاب ";
        try {
            body += getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            body += "نامعلوم";
        }
        body += " است.";
        return body;
    }
}
