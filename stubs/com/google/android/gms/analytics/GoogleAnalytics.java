// Stand-in for Google Analytics (stubs/): sends nothing; its trackers log each hit.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    /** The settings resource is not read: the stand-in has nowhere to send them. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
