// Stand-in for an unidentified image-loader library's loader class (obfuscated name f.d.a.a.i.d_2),
// reached only through app.getImageLoader, which nothing calls: it loads nothing.
package f.d.a.a.i;

import android.content.Context;

public class d_2 {

    // getInstance
    public static d_2 a(Context context) {
        return new d_2();
    }
}
