// Stand-in for MaterialDrawer 6's DrawerImageLoader (obfuscated name f.e.d.s.b): hands on to
// com.mikepenz.materialdrawer.util.DrawerImageLoader.
package f.e.d.s;

import com.mikepenz.materialdrawer.util.DrawerImageLoader;

public class b {

    // init
    public static DrawerImageLoader a(a loader) {
        return DrawerImageLoader.init(loader);
    }

    // Tags: the library passes these names as the tag of placeholder(Context, String).
    public enum c {
        PROFILE,
        ACCOUNT_HEADER
    }
}
