/*
 * Tests for small pieces outside the main screens: the demo and start-service activities, two
 * RecyclerView adapters, and the initialization rules of AnalyticsTrackers. Each adapter is placed
 * in a RecyclerView built by recycler(), and a bound row is read by its position. The last test
 * resets a private static field by reflection, so it depends on that field keeping the name
 * instance.
 */
package com.Teldatro.internetspeedmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.Teldatro.internetspeedmeter.adapters.DataInfo;
import com.Teldatro.internetspeedmeter.adapters.WeekDataAdapter2;
import com.Teldatro.internetspeedmeter.analytics.AnalyticsTrackers;
import com.Teldatro.internetspeedmeter.newfb.Ui.Adapter.ExitAppsAdapter;
import com.Teldatro.internetspeedmeter.newfb.Ui.Model.ImageUploadInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

public class SmallPartsTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A RecyclerView without a layout manager lays out no rows, so bound() would have nothing to
     * read.
     */
    private static RecyclerView recycler(Context context, RecyclerView.Adapter adapter) {
        RecyclerView recycler = new RecyclerView(context);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(adapter);
        return recycler;
    }

    @Test
    public void demoActivityStartsPushServiceThatToasts() {
        // The activity starts the push service during setup(). Robolectric only records that
        // start, so the test builds the service from the recorded intent and runs onStartCommand
        // itself.
        Robolectric.buildActivity(DemoActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MsgPushService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MsgPushService.class, started).create().startCommand(0, 1);
        assertEquals("Service Started", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startServiceActivityToasts() {
        // The toast is already shown once setup() finishes, so no further step is needed.
        Robolectric.buildActivity(StartServiceActivity.class).setup();
        assertEquals("StartServiceActivity Start", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAppsAdapterShowsAppsAndHandsClicksOn() {
        // The set-up activity only serves as the Context for the adapter's rows.
        Activity activity = Robolectric.buildActivity(StartServiceActivity.class).setup().get();
        ImageUploadInfo first = new ImageUploadInfo();
        first.imageName = "First App";
        ImageUploadInfo second = new ImageUploadInfo();
        second.imageName = "Second App";
        // A one-element array lets the anonymous listener record the tag, because a captured local
        // must be effectively final.
        final Object[] clickedTag = new Object[1];
        RecyclerView recycler = recycler(activity, new ExitAppsAdapter(activity, Arrays.asList(first, second), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedTag[0] = v.getTag();
            }
        }));
        assertEquals("First App", text(bound(recycler, 0), R.id.tvName));
        View row = bound(recycler, 1);
        assertEquals("Second App", text(row, R.id.tvName));
        row.findViewById(R.id.imageView).performClick();
        // The listener receives the clicked view, and that view carries the row position as its
        // tag: 1 for the second row.
        assertEquals(1, clickedTag[0]);
    }

    @Test
    public void weekDataAdapter2ShowsRowsAsGiven() {
        DataInfo info = new DataInfo();
        info.date = "Mar 03, 2026";
        info.wifi = "1 MB";
        info.mobile = "2 MB";
        info.total = "3 MB";
        // WeekDataAdapter2 shows the DataInfo strings exactly as given, with no parsing or unit
        // conversion.
        View row = bound(recycler(app, new WeekDataAdapter2(app, Arrays.asList(info))), 0);
        assertEquals("Mar 03, 2026", text(row, R.id.tvDate));
        assertEquals("1 MB", text(row, R.id.tvWiFiData));
        assertEquals("2 MB", text(row, R.id.tvMobileData));
        assertEquals("3 MB", text(row, R.id.tvTotalData));
    }

    @Test
    public void analyticsTrackersMustBeInitializedExactlyOnce() throws Exception {
        // The first initialize call throws, which shows an instance already exists when the test
        // starts. Once the private field is cleared by reflection, getInstance throws because
        // there is no instance.
        assertThrows(IllegalStateException.class, () -> AnalyticsTrackers.initialize(app));
        Field instance = AnalyticsTrackers.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertThrows(IllegalStateException.class, AnalyticsTrackers::getInstance);
    }
}
