// Stand-in for MaterialDrawer 6's MiniDrawer (obfuscated name f.e.d.f_2): hands on to the
// com.mikepenz.materialdrawer.MiniDrawer it is made with.
package f.e.d;

import com.mikepenz.materialdrawer.MiniDrawer;

public class f_2 {
    private final MiniDrawer miniDrawer;

    public f_2(MiniDrawer miniDrawer) {
        this.miniDrawer = miniDrawer;
    }

    // createItems
    public void a() {
        miniDrawer.createItems();
    }
}
