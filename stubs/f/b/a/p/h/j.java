// Stand-in for Glide 3's Target (obfuscated name f.b.a.p.h.j): the type of the target a request
// reports to its listener, which reads nothing of it.
package f.b.a.p.h;

public class j<R> {
}
