/*
 * Keeps one process-wide instance that lazily creates and caches Google Analytics trackers per
 * target. initialize must run exactly once before any getInstance call; a second initialize, or a
 * getInstance call before initialize, throws IllegalStateException. On first request, get builds
 * the APP tracker from the R.xml.app_tracker configuration, then returns the cached one.
 */
package com.Teldatro.internetspeedmeter.analytics;

import android.content.Context;

import com.Teldatro.internetspeedmeter.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTrackers {
    public static enum TrackerTarget { APP }
    private final Map<TrackerTarget, Tracker> trackers
            = new HashMap<TrackerTarget, Tracker>();
    private final Context appContext;
    private AnalyticsTrackers(Context context) {
        // Holds the application context, so the long-lived singleton does not keep a passed-in
        // Activity alive.
        appContext = context.getApplicationContext();
    }
    private static AnalyticsTrackers instance;
    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    "Call initialize() before getInstance()");
        }
        return instance;
    }
    public static synchronized void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }
        instance = new
                AnalyticsTrackers(context);
    }
    /**
     * Synchronized so two threads cannot both build a tracker for the same target.
     */
    public synchronized Tracker get(TrackerTarget target) {
        if (!trackers.containsKey(target)) {
            Tracker tracker;
            GoogleAnalytics analytics;
            switch (target) {
                case APP:
                    analytics = GoogleAnalytics.getInstance(appContext);
                    tracker = analytics.newTracker(R.xml.app_tracker);
                    trackers.put(target, tracker);
                    break;
                // While the enum has only APP this branch cannot be reached; each new target needs
                // its own case above.
                default:
                    throw new IllegalArgumentException(
                            "Unhandled analytics target " + target);
            }
        }
        return trackers.get(target);
    }
}
