// Stand-in for Glide 3's RequestListener (obfuscated name f.b.a.p.d_2); f.b.a.a.a_12 calls it
// from a real com.bumptech.glide.request.RequestListener.
package f.b.a.p;

import f.b.a.p.h.j;

public interface d_2<T, R> {

    // onException
    boolean a(Exception e, T model, j<R> target, boolean isFirstResource);

    // onResourceReady
    boolean a(R resource, T model, j<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
