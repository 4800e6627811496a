// Stand-in for Google Analytics' GoogleAnalytics (obfuscated name com.google.android.gms.analytics.d_2):
// hands out stand-in Trackers (k) that send nothing.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

public class d_2 {
    private static d_2 instance;

    // getInstance
    public static synchronized d_2 a(Context context) {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    // newTracker(configResId): the tracker configuration is not read.
    public k a(int configResId) {
        return new k();
    }

    // enableAutoActivityReports: nothing is reported.
    public void a(Application application) {
    }
}
