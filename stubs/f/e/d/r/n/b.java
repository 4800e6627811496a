// Stand-in for MaterialDrawer 6's IProfile (obfuscated name f.e.d.r.n.b): holds one real
// com.mikepenz.materialdrawer.model.interfaces.IProfile. f.e.d.b makes one per profile, so == between
// two of these is == between the profiles they hold.
package f.e.d.r.n;

import com.mikepenz.materialdrawer.model.interfaces.IProfile;

public class b {
    private final IProfile profile;

    public b(IProfile profile) {
        this.profile = profile;
    }

    public IProfile getProfile() {
        return profile;
    }
}
