// Stand-in for Glide 3's RequestManager, the type e_2.b returns (the app never names it, so the
// letter is a free one): hands on to com.bumptech.glide.RequestManager.
package f.b.a;

import android.net.Uri;

import com.bumptech.glide.RequestManager;

public class k {
    private final RequestManager requestManager;

    k(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    // load(String)
    public a<String> a(String url) {
        return new a<>(requestManager.load(url));
    }

    // load(Uri)
    public a<Uri> a(Uri uri) {
        return new a<>(requestManager.load(uri));
    }
}
