package zenvevia.hadi.instaplus;

/**
 * Process-wide mutable flags; the follower sync's two counts start at 0.0f until assigned.
 */
public class GlobalState {
    public static boolean enabled = true;
    public static boolean busy = false;
    public static float expectedTotal;
    public static float fetchedCount;
}
