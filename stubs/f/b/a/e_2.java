// Stand-in for Glide 3's Glide (obfuscated name f.b.a.e_2): hands on to com.bumptech.glide.Glide.
package f.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class e_2 {

    // with
    public static k b(Context context) {
        return new k(Glide.with(context));
    }

    // clear
    public static void a(ImageView view) {
        Glide.clear(view);
    }
}
