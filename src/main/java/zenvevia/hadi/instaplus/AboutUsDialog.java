/*
 * Shows an about dialog with a back button and three contact buttons that open a social profile, a
 * second social profile or an email draft. onCreateView inflates the layout, starts the entrance
 * animations and registers this fragment as the click listener for every button, so onClick routes
 * each tap by view id. The two link buttons first try the matching app and fall back to a web
 * address when that app is not available. The email button does nothing when no mail app can take
 * the draft.
 */
package zenvevia.hadi.instaplus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import androidx.fragment.app.DialogFragment;

public class AboutUsDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Returns true when at least one activity accepts the intent as a default-category match;
     * onClick uses it to choose between the app link and the web link.
     */
    private boolean isIntentResolvable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aboutus, container, false);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView on the next line.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setContentView(R.layout.aboutus);
        getDialog().setCanceledOnTouchOutside(true);
        // Setting the width attribute to MATCH_PARENT makes the dialog span the screen width
        // instead of wrapping its content.
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(attributes);

        final TextView design_by = (TextView) view.findViewById(R.id.font_license);

        ((LinearLayout) view.findViewById(R.id.backButton)).setOnClickListener(this);
        // One Animation instance is shared by the back button and the name text, so both play the
        // same entrance together.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.pro_animation);
        ((LinearLayout) view.findViewById(R.id.backButton)).startAnimation(animation);
        ((TextView) view.findViewById(R.id.aboutUs_TextView_hadiZenvevia)).startAnimation(animation);

        Animation animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.app_name_animation);
        ((ImageView) view.findViewById(R.id.aboutUs_DialogIcon)).startAnimation(animation2);
        ((TextView) view.findViewById(R.id.aboutUs_TextView_designBy)).startAnimation(animation2);

        Animation animation3 = AnimationUtils.loadAnimation(getContext(), R.anim.slideup);
        final Button insta = (Button) view.findViewById(R.id.aboutUs_ourInstageramBTN);
        final Button mail = (Button) view.findViewById(R.id.aboutUs_sendMailToDeveloper);
        final Button twitter = (Button) view.findViewById(R.id.aboutUs_ourTwitter);

        // All three buttons take the typeface held by FontManager's shared instance.
        insta.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        mail.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        twitter.setTypeface(FontManager.getInstance(getContext()).getTypeface());

        insta.startAnimation(animation3);
        mail.startAnimation(animation3);
        twitter.startAnimation(animation3);
        design_by.startAnimation(animation3);
        mail.setOnClickListener(this);
        insta.setOnClickListener(this);
        twitter.setOnClickListener(this);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.backButton:
                dismiss();
                break;
            case R.id.aboutUs_ourInstageramBTN:
                Uri uri = Uri.parse("http://instagram.com/_u/example.developer");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                // Pinning the package lets the intent resolve only to that app; when the app is
                // absent the check fails and a plain web intent with no package is started
                // instead.
                intent.setPackage("com.instagram.android");
                if (this.isIntentResolvable(getContext(), intent))
                    startActivity(intent);
                else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example.developer"));
                    startActivity(intent);
                }
                break;
            case R.id.aboutUs_ourTwitter:
                try {
                    // getPackageInfo throws when the package is not installed, so the catch below
                    // becomes the web fallback; any other exception thrown in this block also
                    // leads there.
                    getContext().getPackageManager().getPackageInfo("com.twitter.android", 0); // Checks if the twitter app is installed

                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=1000000001"));
                    // The NEW_TASK flag is added only on the app path; the web fallback intent is
                    // started without it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleDeveloper"));
                }
                startActivity(intent);
                break;
            case R.id.aboutUs_sendMailToDeveloper:
                String[] TO = {"developer@mail.example"};

                intent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a bare mailto: URI limits matching to email apps, while the
                // recipient, subject and body travel as extras.
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, TO);
                intent.putExtra(Intent.EXTRA_SUBJECT, "برنامه " + getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "لطفا پیام خود را در اینجا برای ما بنویسید.");
                // If no activity resolves, the tap is silently ignored instead of throwing.
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
                break;
        }
    }
}
