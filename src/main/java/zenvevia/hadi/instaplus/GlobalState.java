package zenvevia.hadi.instaplus;

/**
 * Process-wide mutable flags; both counts start at 0.0f until assigned. FollowersSync keeps the
 * users it expects to fetch in expectedCount and the users fetched so far in fetchedCount.
 */
public class GlobalState {
    public static boolean enabled = true;
    public static boolean busy = false;
    public static float expectedCount;
    public static float fetchedCount;
}
