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

import e.j.a.c;

public class AboutUsDialog extends c implements View.OnClickListener {

    /**
     * True when at least one activity matches with the default category.
     */
    private boolean isIntentResolvable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aboutus, container, false);
        // The window feature must be requested before setContentView, or the framework throws.
        e0().requestWindowFeature(Window.FEATURE_NO_TITLE);
        e0().setContentView(R.layout.aboutus);
        e0().setCanceledOnTouchOutside(true);
        // The width is widened only after the content is set, so the dialog spans the screen
        // width.
        WindowManager.LayoutParams attributes = e0().getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        e0().getWindow().setAttributes(attributes);

        final TextView design_by = (TextView) view.findViewById(R.id.font_license);

        ((LinearLayout) view.findViewById(R.id.backButton)).setOnClickListener(this);
        // One Animation instance drives several views, so they move in step.
        Animation animation = AnimationUtils.loadAnimation(k(), R.anim.pro_animation);
        ((LinearLayout) view.findViewById(R.id.backButton)).startAnimation(animation);
        ((TextView) view.findViewById(R.id.aboutUs_TextView_hadiZenvevia)).startAnimation(animation);

        Animation animation2 = AnimationUtils.loadAnimation(k(), R.anim.app_name_animation);
        ((ImageView) view.findViewById(R.id.aboutUs_DialogIcon)).startAnimation(animation2);
        ((TextView) view.findViewById(R.id.aboutUs_TextView_designBy)).startAnimation(animation2);

        Animation animation3 = AnimationUtils.loadAnimation(k(), R.anim.slideup);
        final Button insta = (Button) view.findViewById(R.id.aboutUs_ourInstageramBTN);
        final Button mail = (Button) view.findViewById(R.id.aboutUs_sendMailToDeveloper);
        final Button twitter = (Button) view.findViewById(R.id.aboutUs_ourTwitter);

        insta.setTypeface(FontManager.getInstance(k()).getTypeface());
        mail.setTypeface(FontManager.getInstance(k()).getTypeface());
        twitter.setTypeface(FontManager.getInstance(k()).getTypeface());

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
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.backButton:
                c0();
                break;
            case R.id.aboutUs_ourInstageramBTN:
                Uri uri = Uri.parse("http://instagram.com/_u/example.developer");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                // Pins the Instagram app. If no activity matches, the plain web profile URL is
                // opened without a package.
                intent.setPackage("com.instagram.android");
                if (this.isIntentResolvable(k(), intent))
                    a(intent);
                else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example.developer"));
                    a(intent);
                }
                break;
            case R.id.aboutUs_ourTwitter:
                try {
                    // getPackageInfo throws when the package is absent. Any exception in this
                    // block falls back to the web profile.
                    k().getPackageManager().getPackageInfo("com.twitter.android", 0); // Checks if the twitter app is installed

                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=1000000001"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleDeveloper"));
                }
                a(intent);
                break;
            case R.id.aboutUs_sendMailToDeveloper:
                String[] TO = {"developer@mail.example"};

                // ACTION_SENDTO with a bare "mailto:" limits handlers to email apps. EXTRA_EMAIL
                // has to be a String array.
                intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, TO);
                intent.putExtra(Intent.EXTRA_SUBJECT, "برنامه " + a(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "لطفا پیام خود را در اینجا برای ما بنویسید.");
                // Without an email app the click does nothing, with no message.
                if (intent.resolveActivity(k().getPackageManager()) != null) {
                    k().startActivity(intent);
                }
                break;
        }
    }
}
