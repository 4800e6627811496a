// Stand-in for Glide 3's GlideDrawable (obfuscated name f.b.a.l.k.f.b): holds the real
// com.bumptech.glide.load.resource.drawable.GlideDrawable that a request reports to its listener.
package f.b.a.l.k.f;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class b {
    private final GlideDrawable drawable;

    public b(GlideDrawable drawable) {
        this.drawable = drawable;
    }

    public GlideDrawable getDrawable() {
        return drawable;
    }
}
