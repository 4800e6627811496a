// Stand-in for Google Analytics' HitBuilders.EventBuilder (obfuscated name
// com.google.android.gms.analytics.e_2): builds a hit holding the category and action.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class e_2 {
    private final String category;
    private final String action;

    public e_2(String category, String action) {
        this.category = category;
        this.action = action;
    }

    // build
    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("category", category);
        hit.put("action", action);
        return hit;
    }
}
