// Stand-in for androidx FragmentManager under its obfuscated name e.j.a.i: holds the real
// androidx.fragment.app.FragmentManager and hands on to it.
package e.j.a;

import androidx.fragment.app.FragmentManager;

public class i {
    public final FragmentManager manager;

    public i(FragmentManager manager) {
        this.manager = manager;
    }

    // findFragmentByTag
    public d_2 a(String tag) {
        return (d_2) manager.findFragmentByTag(tag);
    }

    // beginTransaction
    public n a() {
        return new n(manager.beginTransaction());
    }
}
