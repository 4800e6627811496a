// Stand-in for Glide 3's Target (obfuscated name f.b.a.p.h.j): holds the real
// com.bumptech.glide.request.target.Target that a request reports to its listener.
package f.b.a.p.h;

import com.bumptech.glide.request.target.Target;

public class j<R> {
    private final Target<?> target;

    public j(Target<?> target) {
        this.target = target;
    }

    public Target<?> getTarget() {
        return target;
    }
}
