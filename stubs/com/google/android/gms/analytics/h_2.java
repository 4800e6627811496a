// Stand-in for Google Analytics' HitBuilders.ScreenViewBuilder (obfuscated name
// com.google.android.gms.analytics.h_2): builds an empty hit for the stand-in Tracker k.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class h_2 {

    // build
    public Map<String, String> a() {
        return new HashMap<String, String>();
    }
}
