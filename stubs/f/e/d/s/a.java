// Stand-in for MaterialDrawer 6's AbstractDrawerImageLoader (obfuscated name f.e.d.s.a): is a
// com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader whose calls go to the short names.
package f.e.d.s;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;

public abstract class a extends AbstractDrawerImageLoader {

    @Override
    public void set(ImageView imageView, Uri uri, Drawable placeholder, String tag) {
        a(imageView, uri, placeholder);
    }

    @Override
    public void cancel(ImageView imageView) {
        a(imageView);
    }

    @Override
    public Drawable placeholder(Context context, String tag) {
        return a(context, tag);
    }

    // set
    public void a(ImageView imageView, Uri uri, Drawable placeholder) {
        super.set(imageView, uri, placeholder);
    }

    // cancel
    public void a(ImageView imageView) {
        super.cancel(imageView);
    }

    // placeholder(Context, String)
    public Drawable a(Context context, String tag) {
        return super.placeholder(context, tag);
    }
}
