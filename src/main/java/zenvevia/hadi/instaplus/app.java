/*
 * Application class that sets up MaterialDrawer image loading at startup and holds shared objects
 * that are created lazily. onCreate installs a loader that picks placeholders by tag name and uses
 * Glide to load and cancel images. getTracker builds the Google Analytics tracker from the tracker
 * XML on its first call and turns on automatic activity reports, then returns the same tracker on
 * later calls. The dialogs reach it by casting their activity's application to this class.
 */
package zenvevia.hadi.instaplus;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerUIUtils;

import f.d.a.a.i.b;
import f.d.a.a.i.d_2;

public class app extends Application {
    Tracker tracker;
    d_2 imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();

        DrawerImageLoader.init(new AbstractDrawerImageLoader() {

            @Override
            public Drawable placeholder(Context context, String uri) {
                // PROFILE gets the library's default placeholder, ACCOUNT_HEADER a 56dp box in the
                // primary color and customUrlItem a 56dp red box; any other uri falls back to the
                // superclass.
                if (DrawerImageLoader.Tags.PROFILE.name().equals(uri)) {
                    return DrawerUIUtils.getPlaceHolder(context);
                } else if (DrawerImageLoader.Tags.ACCOUNT_HEADER.name().equals(uri)) {

                    IconicsDrawable accountIcon = new IconicsDrawable(context);
                    accountIcon.iconText(" ");
                    accountIcon.backgroundColorRes(R.color.primary);
                    accountIcon.sizeDp(56);
                    return accountIcon;
                } else if ("customUrlItem".equals(uri)) {
                    IconicsDrawable accountIcon = new IconicsDrawable(context);
                    accountIcon.iconText(" ");
                    accountIcon.backgroundColorRes(R.color.md_red_500);
                    accountIcon.sizeDp(56);
                    return accountIcon;
                }
                return super.placeholder(context, uri);
            }

            @Override
            public void cancel(ImageView iv) {
                // Clears Glide's pending request on the view, so a late load does not land in an
                // image view the drawer has moved on from.
                Glide.clear(iv);

            }

            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                DrawableTypeRequest<Uri> request = Glide.with(imageView.getContext()).load(uri);
                request.placeholder(placeholder);
                request.into(imageView);
            }
        });

    }

    /**
     * Created on the first call and cached, so later calls return the same object.
     */
    public d_2 getImageLoader() {
        if (imageLoader == null) {
            imageLoader = d_2.a(this);
        }
        return imageLoader;
    }

    public void configureImageLoader(b config) {
    }

    public Tracker getTracker() {
        initTracker();
        return tracker;
    }

    public void initTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.tracker);
            analytics.enableAutoActivityReports(this);
        }
    }
}
