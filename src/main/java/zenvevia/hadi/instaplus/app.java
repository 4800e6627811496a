package zenvevia.hadi.instaplus;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import f.d.a.a.i.b;
import f.d.a.a.i.d_2;
import f.e.d.s.a;
import f.e.d.s.c;

public class app extends Application {
    com.google.android.gms.analytics.k tracker;
    d_2 imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();

        // Supplies drawables by tag name: PROFILE, ACCOUNT_HEADER and "customUrlItem" get their
        // own icons, and anything else falls back to super.
        f.e.d.s.b.a(new a() {

            @Override
            public Drawable a(Context context, String uri) {
                if (f.e.d.s.b.c.PROFILE.name().equals(uri)) {
                    return c.b(context);
                } else if (f.e.d.s.b.c.ACCOUNT_HEADER.name().equals(uri)) {

                    // Blank text at size 56; the two icons differ only in their color.
                    f.e.c.a accountIcon = new f.e.c.a(context);
                    accountIcon.a(" ");
                    accountIcon.c(R.color.primary);
                    accountIcon.q(56);
                    return accountIcon;
                } else if ("customUrlItem".equals(uri)) {
                    f.e.c.a accountIcon = new f.e.c.a(context);
                    accountIcon.a(" ");
                    accountIcon.c(R.color.md_red_500);
                    accountIcon.q(56);
                    return accountIcon;
                }
                return super.a(context, uri);
            }

            @Override
            public void a(ImageView iv) {
                f.b.a.e_2.a(iv);

            }

            @Override
            public void a(ImageView imageView, Uri uri, Drawable placeholder) {
                f.b.a.a request = f.b.a.e_2.b(imageView.getContext()).a(uri);
                request.a_7(placeholder);
                request.a(imageView);
            }
        });

    }

    /**
     * Created on first request and reused afterwards.
     */
    public d_2 getImageLoader() {
        if (imageLoader == null) {
            imageLoader = d_2.a(this);
        }
        return imageLoader;
    }

    public void configureImageLoader(b config) {
    }

    public com.google.android.gms.analytics.k getTracker() {
        initTracker();
        return tracker;
    }

    /**
     * Builds the tracker from R.xml.tracker only once; getTracker always runs this first.
     */
    public void initTracker() {
        if (tracker == null) {
            com.google.android.gms.analytics.d_2 analytics = com.google.android.gms.analytics.d_2.a((Context) this);
            tracker = analytics.a(R.xml.tracker);
            analytics.a(this);
        }
    }
}
