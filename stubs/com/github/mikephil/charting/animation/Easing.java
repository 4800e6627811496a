// Stand-in for MPAndroidChart 2.x's Easing (not served by any registry): only the option the app names.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuart
    }
}
