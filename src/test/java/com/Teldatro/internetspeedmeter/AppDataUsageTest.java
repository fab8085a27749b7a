/*
 * Runs the app data usage screen against packages installed in Robolectric's package manager, with
 * each uid's received and sent bytes taken from a map in a TrafficStats shadow. The tests check
 * which apps the screen lists, how it prints their figures, the empty view and the floating
 * refresh button. They also check that a load run after the screen is left still fills its list.
 */
package com.Teldatro.internetspeedmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Config(shadows = AppDataUsageTest.UidTrafficStats.class)
public class AppDataUsageTest extends AppTestBase {
    /**
     * One mebibyte, 1,048,576 bytes.
     */
    private static final long MIB = 1024 * 1024;

    /** The host's per-uid counters, which Robolectric leaves unsupported: {received, sent}. */
    @Implements(TrafficStats.class)
    public static class UidTrafficStats extends ShadowTrafficStats {
        /**
         * Static and shared by every test, so clearCounters empties it after each one.
         */
        static final Map<Integer, long[]> BYTES = new HashMap<>();

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return BYTES.containsKey(uid) ? BYTES.get(uid)[0] : 0;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return BYTES.containsKey(uid) ? BYTES.get(uid)[1] : 0;
        }
    }

    private static void install(String name, int uid, long received, long sent, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example." + name;
        // No permissions gives a null array, as for an app that requests none.
        info.requestedPermissions = permissions.length == 0 ? null : permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.uid = uid;
        // The label is the given name, which the screen shows in capitals.
        info.applicationInfo.nonLocalizedLabel = name;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        UidTrafficStats.BYTES.put(uid, new long[] {received, sent});
    }

    @After
    public void clearCounters() {
        UidTrafficStats.BYTES.clear();
    }

    @Test
    public void listsAppsWithInternetThatUsedAtLeastOneMebibyteAndRefreshes() {
        // Of these five, alpha and beta ask for INTERNET with 3 and 1.5 MiB moved and are listed;
        // small asks for it but moved only 0.75 MiB, and offline and none moved 5 MiB without
        // asking for it.
        install("alpha", 20001, 2 * MIB, MIB, "android.permission.INTERNET");
        install("beta", 20002, MIB, MIB / 2, "android.permission.CAMERA", "android.permission.INTERNET");
        install("small", 20003, MIB / 2, MIB / 4, "android.permission.INTERNET");
        install("offline", 20004, 5 * MIB, 0, "android.permission.CAMERA");
        install("none", 20005, 5 * MIB, 0);
        startApp();
        View screen = openScreen(R.id.llAppUsage).getView();
        idle();
        RecyclerView recycler = screen.findViewById(R.id.recyclerViewAppUsage);
        assertEquals(2, recycler.getAdapter().getItemCount());
        View alpha = bound(recycler, 0);
        assertEquals("ALPHA", text(alpha, R.id.tvAppName));
        // Sent bytes show as uploaded and received bytes as downloaded, in MB with two decimals.
        assertEquals("UPLOADED : 1.00 MB", text(alpha, R.id.tvUploaded));
        assertEquals("DOWNLOADED : 2.00 MB", text(alpha, R.id.tvDownloaded));
        assertEquals("DOWNLOADED : 1.00 MB", text(bound(recycler, 1), R.id.tvDownloaded));
        assertEquals(View.GONE, screen.findViewById(R.id.tvEmpty).getVisibility());
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipeRefresh)).isRefreshing());

        // Raising small to 3 MiB received should add it on the next refresh, taking the count from
        // 2 to 3.
        UidTrafficStats.BYTES.put(20003, new long[] {3 * MIB, 0});
        screen.findViewById(R.id.fabRefresh).performClick();
        idle();
        assertEquals(3, recycler.getAdapter().getItemCount());
    }

    @Test
    public void showsEmptyViewWhenNoAppQualifies() {
        install("small", 20003, MIB / 2, MIB / 4, "android.permission.INTERNET");
        startApp();
        View screen = openScreen(R.id.llAppUsage).getView();
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void loadThatRunsAfterTheScreenIsLeftStillFinishes() {
        List<Runnable> pending = new ArrayList<>();
        // Queues background work instead of running it in place, so the load can be run after the
        // screen is left.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        install("alpha", 20001, 2 * MIB, MIB, "android.permission.INTERNET");
        startApp();
        View screen = openScreen(R.id.llAppUsage).getView();
        openScreen(R.id.llHome);
        // Runs the queued load, then idles so its result is delivered on the main thread.
        pending.forEach(Runnable::run);
        idle();
        // The list view held from before now has the one qualifying app.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recyclerViewAppUsage)).getAdapter().getItemCount());
    }
}
