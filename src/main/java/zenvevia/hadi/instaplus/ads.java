/*
 * A LinearLayout that inflates an ad banner and, unless the boolean preference p is true, shows it
 * and cycles three texts with the same animation. The texts, target package and image URL start
 * from field defaults, and stored preferences override them. Each animation's listener sets the
 * next text and starts the next animation, so the cycle 1, 2, 3, 1 runs without end. Tapping the
 * banner opens the package's page in a fixed store app, and a toast shows if that fails.
 */
package zenvevia.hadi.instaplus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class ads extends LinearLayout implements View.OnClickListener {
    LinearLayout adLayout;
    TextView adText;
    ImageView adImage;
    String firstText = "برنامه هواشناس";
    String secondText = "هواشناسی کل ایران";
    String thirdText = "جامع،کامل،شامل + ویجت";
    String packageName = "com.example.weatherapp";
    String imageUrl = "https://s.cafebazaar.ir/1/upload/icons/com.example.weatherapp.png";
    Animation firstAnimation, secondAnimation, thirdAnimation;
    View view;

    /**
     * The layout is inflated into this view itself. attrs is not passed to the superclass, so
     * attributes from XML are not applied to it.
     */
    public ads(Context c, AttributeSet attrs) {
        super(c, null);
        view = LayoutInflater.from(c).inflate(R.layout.ads,this);
        bindViews(getContext());
    }

    public void bindViews(Context context) {
        adLayout = (LinearLayout)view.findViewById(R.id.ads_layout);
        adText = (TextView)view.findViewById(R.id.ads_text);
        adImage = (ImageView)view.findViewById(R.id.ads_imageView);
        // Each stored value replaces its field only when the key exists; otherwise the field
        // default is kept.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        firstText = preferences.getString("adstext1", firstText);
        secondText = preferences.getString("adstext2", secondText);
        thirdText = preferences.getString("adstext3", thirdText);
        packageName = preferences.getString("adspackage", packageName);
        imageUrl = preferences.getString("adsimage", imageUrl);
        adLayout.setOnClickListener(this);
        // When p is true the banner gets no animation, image or text here, and its visibility
        // stays as the layout sets it.
        Boolean adss = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("p", false);
        if (!adss){
            adLayout.setVisibility(View.VISIBLE);
            // Three separate Animation objects are loaded from one resource so that each can carry
            // its own listener step.
            firstAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ads);
            secondAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ads);
            thirdAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ads);
            firstAnimation.setAnimationListener(new AdAnimationListener(1));
            secondAnimation.setAnimationListener(new AdAnimationListener(2));
            thirdAnimation.setAnimationListener(new AdAnimationListener(3));
            // Glide loads the image URL into the icon without a crossfade and scales it to fit.
            DrawableTypeRequest<String> request = Glide.with(context).load(imageUrl);
            request.dontAnimate();
            request.fitCenter();
            request.into(adImage);
            adText.setText(firstText);
            adText.startAnimation(firstAnimation);}

    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://cafebazaar.ir/app/" + packageName + "/?l=fa"));
            // setPackage limits the intent to that one app. If the app is missing, startActivity
            // throws ActivityNotFoundException and the toast shows instead.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setPackage("com.farsitel.bazaar");
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), "برنامه بازار یافت نشد", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Listener tied to one step of the three-text cycle; when its animation ends it shows the next
     * text and starts the next animation.
     */
    private class AdAnimationListener implements Animation.AnimationListener {

        public AdAnimationListener(int step) {
            this.step = step;
        }

        private int step = 0;
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            switch (step) {
                case 1:
                    adText.setText(secondText);
                    adText.startAnimation(secondAnimation);
                    break;
                case 2:
                    adText.setText(thirdText);
                    adText.startAnimation(thirdAnimation);
                    break;
                case 3:
                    adText.setText(firstText);
                    adText.startAnimation(firstAnimation);
                    break;
                default:
                    // bindViews only creates steps 1, 2 and 3, so this class's own code never
                    // reaches this branch.
                    throw new UnsupportedOperationException("What the hell are you doing??");
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
