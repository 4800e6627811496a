// Stand-in for MaterialDrawer 6's AccountHeader (obfuscated name f.e.d.a): hands on to the
// com.mikepenz.materialdrawer.AccountHeader it is made with.
package f.e.d;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

public class a {
    private final AccountHeader accountHeader;

    public a(AccountHeader accountHeader) {
        this.accountHeader = accountHeader;
    }

    // removeProfile
    public void a(IProfile profile) {
        accountHeader.removeProfile(profile);
    }

    // getActiveProfile
    public IProfile b() {
        return accountHeader.getActiveProfile();
    }
}
