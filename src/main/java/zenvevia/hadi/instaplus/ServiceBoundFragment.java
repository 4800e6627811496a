package zenvevia.hadi.instaplus;

import androidx.fragment.app.Fragment;

/**
 * Holds the bound flag for subclasses. They set it on connect and clear it when they unbind.
 */
public class ServiceBoundFragment extends Fragment {
    // set while a service is bound
    boolean bound;

}
