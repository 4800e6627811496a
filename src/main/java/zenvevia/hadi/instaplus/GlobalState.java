package zenvevia.hadi.instaplus;

/**
 * Process-wide mutable flags; both offsets start at 0.0f until assigned.
 */
public class GlobalState {
    public static boolean enabled = true;
    public static boolean busy = false;
    public static float offsetX;
    public static float offsetY;
}
