// Stand-in for androidx FragmentTransaction under its obfuscated name e.j.a.n: holds the real
// androidx.fragment.app.FragmentTransaction and hands on to it.
package e.j.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class n {
    private final FragmentTransaction transaction;

    n(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    // setTransition
    public void a(int transit) {
        transaction.setTransition(transit);
    }

    // replace
    public void a(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
    }

    // replace
    public void a(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
    }

    // detach
    public void b(Fragment fragment) {
        transaction.detach(fragment);
    }

    // attach
    public void a(Fragment fragment) {
        transaction.attach(fragment);
    }

    // commit
    public int a() {
        return transaction.commit();
    }

    // commit
    public int b() {
        return transaction.commit();
    }
}
