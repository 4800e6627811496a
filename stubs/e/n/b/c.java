// Stand-in for androidx Loader under its obfuscated name e.n.b.c: holds the real
// androidx.loader.content.Loader and hands on to it.
package e.n.b;

import androidx.loader.content.Loader;

public class c<D> {
    public final Loader<D> loader;

    public c(Loader<D> loader) {
        this.loader = loader;
    }

    // getId
    public int g() {
        return loader.getId();
    }
}
