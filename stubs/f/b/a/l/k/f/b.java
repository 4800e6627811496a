// Stand-in for Glide 3's GlideDrawable (obfuscated name f.b.a.l.k.f.b): the type of the resource a
// request reports to its listener, which reads nothing of it.
package f.b.a.l.k.f;

public class b {
}
