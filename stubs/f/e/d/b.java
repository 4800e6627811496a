// Stand-in for MaterialDrawer 6's AccountHeaderBuilder (obfuscated name f.e.d.b): is a
// com.mikepenz.materialdrawer.AccountHeaderBuilder. The short-named fields are copies of its
// protected fields: they are read from them before a(profile) runs, and c() writes the four
// profiles back before it rebuilds the header, so a subclass's a(profile) drives the real header.
package f.e.d;

import android.view.View;

import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class b extends AccountHeaderBuilder {
    // mCurrentProfile, mProfileFirst, mProfileSecond, mProfileThird
    protected f.e.d.r.n.b k_2, l_2, m, n;
    // mAlternativeProfileHeaderSwitching
    protected boolean N;
    // mProfiles
    protected List<IProfile> V;
    // mAccountHeaderContainer
    protected View U;
    private final Map<IProfile, f.e.d.r.n.b> slots = new IdentityHashMap<>();

    @Override
    protected boolean switchProfiles(IProfile profile) {
        readFields();
        return a(slot(profile));
    }

    // switchProfiles
    protected boolean a(f.e.d.r.n.b profile) {
        boolean result = super.switchProfiles(profile == null ? null : profile.getProfile());
        readFields();
        return result;
    }

    // buildProfiles
    protected void c() {
        mCurrentProfile = k_2 == null ? null : k_2.getProfile();
        mProfileFirst = l_2 == null ? null : l_2.getProfile();
        mProfileSecond = m == null ? null : m.getProfile();
        mProfileThird = n == null ? null : n.getProfile();
        buildProfiles();
    }

    private void readFields() {
        k_2 = slot(mCurrentProfile);
        l_2 = slot(mProfileFirst);
        m = slot(mProfileSecond);
        n = slot(mProfileThird);
        N = mAlternativeProfileHeaderSwitching;
        V = mProfiles;
        U = mAccountHeaderContainer;
    }

    private f.e.d.r.n.b slot(IProfile profile) {
        if (profile == null) {
            return null;
        }
        f.e.d.r.n.b slot = slots.get(profile);
        if (slot == null) {
            slot = new f.e.d.r.n.b(profile);
            slots.put(profile, slot);
        }
        return slot;
    }
}
