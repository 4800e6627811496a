// Stand-in for MaterialDrawer 6's Drawer (obfuscated name f.e.d.c): hands on to the
// com.mikepenz.materialdrawer.Drawer it is made with.
package f.e.d;

import com.mikepenz.materialdrawer.Drawer;

public class c {
    private final Drawer drawer;

    public c(Drawer drawer) {
        this.drawer = drawer;
    }

    // setSelection(long): selects the item again and fires its click listener.
    public void b(long identifier) {
        drawer.setSelection(identifier);
    }

    // getCurrentSelection
    public long c() {
        return drawer.getCurrentSelection();
    }
}
