package zenvevia.hadi.instaplus;

import e.j.a.d_2;

/**
 * Holds the bound flag for subclasses. They set it on connect and clear it when they unbind.
 */
public class ServiceBoundFragment extends d_2 {
    // set while a service is bound
    boolean bound;

}
