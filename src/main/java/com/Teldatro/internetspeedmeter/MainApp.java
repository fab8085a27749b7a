/*
 * Keeps the one Application object in a static field from onCreate on, and builds the analytics
 * trackers and the process-wide image loader there. It turns screen names and category, action and
 * label triples into hits on the APP tracker, which it fetches anew for each call.
 */
package com.Teldatro.internetspeedmeter;

import android.app.Application;

import com.Teldatro.internetspeedmeter.analytics.AnalyticsTrackers;
import com.Teldatro.internetspeedmeter.utils.ConnectionUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up analytics and the image loader once, and gives the screens access to
 * both through getInstance().
 */
public class MainApp extends Application {

    /**
     * Null until onCreate runs; SettingsStore reads its preferences through this, so it needs the
     * Application created first.
     */
    private static MainApp mInstance;

    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        AnalyticsTrackers.initialize(this);
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is one object for the whole process; it is configured here once, with
        // defaults built from this context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    public static synchronized MainApp getInstance() {
        return mInstance;
    }

    public boolean isNetworkAvailable() {
        return ConnectionUtils.isConnected(this);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    private Tracker getGoogleAnalyticsTracker() {
        return AnalyticsTrackers.getInstance().get(AnalyticsTrackers.TrackerTarget.APP);
    }

    public void trackScreenView(String screenName) {
        Tracker tracker = getGoogleAnalyticsTracker();
        // The screen name stays set on the tracker, so later hits sent through it carry this name
        // too.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void trackEvent(String category, String action, String label) {
        getGoogleAnalyticsTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category).setAction(action).setLabel(label).build());
    }
}
