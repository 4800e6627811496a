// Stand-in for Google Analytics' Tracker (obfuscated name com.google.android.gms.analytics.k):
// no analytics library is on the class path, so it keeps the screen name and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class k {
    String screenName;

    k() {
    }

    // setScreenName
    public void f(String screenName) {
        this.screenName = screenName;
    }

    // send: nothing leaves the device.
    public void a(Map<String, String> hit) {
    }
}
