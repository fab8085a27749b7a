package com.Teldatro.internetspeedmeter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.Teldatro.internetspeedmeter.activity.MainActivity;
import com.Teldatro.internetspeedmeter.activity.SplashScreenActivity;
import com.Teldatro.internetspeedmeter.analytics.AnalyticsTrackers;
import com.Teldatro.internetspeedmeter.globaldata.StoredData;
import com.Teldatro.internetspeedmeter.service.OverlayService;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/** Starts the app as a user does and resets the static state that outlives one test's app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> mainController;

    /** Runs AsyncTask work in place, so a screen's load is done once the main looper idles. */
    @Before
    public void runBackgroundWorkInPlace() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Launches SplashScreenActivity and follows its intent to MainActivity. */
    protected MainActivity startApp() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        return mainController.get();
    }

    /** Clicks the drawer row and returns the screen then shown in the content frame. */
    protected Fragment openScreen(int rowId) {
        mainController.get().findViewById(rowId).performClick();
        idle();
        return mainController.get().getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A row made and bound by the RecyclerView's own adapter. */
    protected static View bound(RecyclerView recycler, int position) {
        RecyclerView.ViewHolder holder = recycler.getAdapter().createViewHolder(recycler, 0);
        recycler.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void resetStatics() throws Exception {
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
        Field instance = AnalyticsTrackers.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ImageLoader.getInstance().destroy();
        StoredData.isSetData = false;
        StoredData.wifiData = 0;
        StoredData.mobileData = 0;
        OverlayService.windowManager = null;
        OverlayService.overlayView = null;
        SplashScreenActivity.interstitialAd = null;
    }
}
