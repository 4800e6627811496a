// Stand-in for MaterialDrawer 6's DrawerUIUtils (obfuscated name f.e.d.s.c): hands on to
// com.mikepenz.materialdrawer.util.DrawerUIUtils.
package f.e.d.s;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.mikepenz.materialdrawer.util.DrawerUIUtils;

public class c {

    // getPlaceHolder
    public static Drawable b(Context context) {
        return DrawerUIUtils.getPlaceHolder(context);
    }
}
