// Stand-in for Glide 3's DrawableRequestBuilder / DrawableTypeRequest (obfuscated name f.b.a.a):
// hands on to com.bumptech.glide.DrawableRequestBuilder.
package f.b.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import f.b.a.p.d_2;
import f.b.a.p.h.j;

public class a<T> {
    private final DrawableRequestBuilder<T> request;

    a(DrawableRequestBuilder<T> request) {
        this.request = request;
    }

    // error(int)
    public a<T> a_5(int resourceId) {
        request.error(resourceId);
        return this;
    }

    // placeholder(int)
    public a<T> b_4(int resourceId) {
        request.placeholder(resourceId);
        return this;
    }

    // placeholder(Drawable)
    public a<T> a_7(Drawable drawable) {
        request.placeholder(drawable);
        return this;
    }

    // fitCenter
    public a<T> e() {
        request.fitCenter();
        return this;
    }

    // dontAnimate
    public a<T> c() {
        request.dontAnimate();
        return this;
    }

    // listener: the app's listener is called from a Glide RequestListener.
    public a<T> a_12(final d_2<? super T, f.b.a.l.k.f.b> listener) {
        request.listener(new RequestListener<T, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, T model, Target<GlideDrawable> target, boolean isFirstResource) {
                return listener.a(e, model, new j<f.b.a.l.k.f.b>(), isFirstResource);
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, T model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return listener.a(new f.b.a.l.k.f.b(), model, new j<f.b.a.l.k.f.b>(), isFromMemoryCache, isFirstResource);
            }
        });
        return this;
    }

    // into
    public void a(ImageView view) {
        request.into(view);
    }
}
