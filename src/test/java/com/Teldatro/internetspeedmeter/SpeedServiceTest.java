/*
 * Robolectric tests of the speed service, its start on boot, and the overlay. Traffic counters are
 * set through ShadowTrafficStats, and each tick() moves the main looper on by one second, so the
 * byte difference between two samples becomes a per-second speed. The tests then read the posted
 * notification, the todaydata and monthdata preferences, and the DataUsageDao rows written from
 * those samples.
 */
package com.Teldatro.internetspeedmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.Teldatro.internetspeedmeter.database.DataUsageDao;
import com.Teldatro.internetspeedmeter.globaldata.StoredData;
import com.Teldatro.internetspeedmeter.service.OverlayService;
import com.Teldatro.internetspeedmeter.service.UpdateServiceDemo;
import com.Teldatro.internetspeedmeter.settings.SettingsStore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class SpeedServiceTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the cumulative byte counters. Wi-Fi has no counter of its own; the expected Wi-Fi
     * figures in these tests are total minus mobile.
     */
    private static void counters(int totalRx, int totalTx, int mobileRx, int mobileTx) {
        ShadowTrafficStats.setTotalRxBytes(totalRx);
        ShadowTrafficStats.setTotalTxBytes(totalTx);
        ShadowTrafficStats.setMobileRxBytes(mobileRx);
        ShadowTrafficStats.setMobileTxBytes(mobileTx);
    }

    private static void tick() {
        // One second of main-looper time is one sample interval, which matches the per-second
        // speeds asserted below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void bootStartsSpeedServiceInForeground() {
        // Robolectric records the start intent from the boot broadcast but does not run the
        // service, so the test creates the service itself.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateServiceDemo.class.getName(), started.getComponent().getClassName());
        UpdateServiceDemo service = Robolectric.buildService(UpdateServiceDemo.class, started).create().startCommand(0, 1).get();
        // A last foreground notification shows the service called startForeground during
        // onStartCommand.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void ticksShowSpeedAndCountTodaysWifiAndMobileBytes() {
        // Total-data-used is switched on, and the notification text is then expected to carry
        // today's mobile and Wi-Fi totals.
        SettingsStore.saveSettings(app, Collections.singletonMap(SettingsStore.SettingKey.SWITCH_TOTAL_DATA_USED, true));
        counters(10000, 5000, 1000, 500);
        // The counters read at create() are the baseline; the first tick is measured against them.
        Robolectric.buildService(UpdateServiceDemo.class).create();
        idle();
        // rx grows by 2048 and tx by 512, giving "Down 2.0 KB/s, Up 512 B/s". Mobile grows by
        // 1024, so Wi-Fi is 2048 + 512 - 1024 = 1536 bytes, shown as 1.5 KB.
        counters(10000 + 2048, 5000 + 512, 1000 + 1024, 500);
        tick();

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Down 2.0 KB/s, Up 512 B/s", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Today: Mobile 1.0 KB, Wi-Fi 1.5 KB", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        SharedPreferences today = app.getSharedPreferences("todaydata", 0);
        assertEquals(1536, today.getLong("WIFI_DATA", -1));
        assertEquals(1024, today.getLong("MOBILE_DATA", -1));
        String date = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date());
        // The preferences store bytes, while the DAO row for the dd-MMM-yyyy date stores
        // kilobytes, so 1536 bytes appears here as 1.5.
        assertEquals(1.5, new DataUsageDao(app).getWifiDataForDate(date), 0);

        // Another 2048 bytes of Wi-Fi raises today's row from 1.5 to 3.5 KB, and it stays a single
        // row.
        counters(10000 + 4096, 5000 + 512, 1000 + 1024, 500);
        tick();
        assertEquals(1.5 + 2, new DataUsageDao(app).getWifiDataForDate(date), 0);
        assertEquals(1, new DataUsageDao(app).getDates().size());
    }

    @Test
    public void earlierDayMovesIntoMonthDataAndWeeklyScreenShowsIt() throws Exception {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // The todaydata DATE and the monthdata keys use the MMM dd, yyyy form in the default
        // locale.
        String key = new SimpleDateFormat("MMM dd, yyyy").format(yesterday.getTime());
        app.getSharedPreferences("todaydata", 0).edit().putString("DATE", key)
                .putLong("WIFI_DATA", 5242880).putLong("MOBILE_DATA", 1048576).commit();
        // Creating the service, with no tick, is enough to move the stored earlier day into
        // monthdata.
        Robolectric.buildService(UpdateServiceDemo.class).create();

        JSONObject day = new JSONObject(app.getSharedPreferences("monthdata", 0).getString(key, null));
        assertEquals("5242880", day.getString("WIFI_DATA"));
        assertEquals("1048576", day.getString("MOBILE_DATA"));
        // The static StoredData counters are expected to be back at zero for the new day.
        assertEquals(0, StoredData.wifiData + StoredData.mobileData);

        startApp();
        ListView list = openScreen(R.id.llWeeklyData).getView().findViewById(R.id.listViewMonthlyData);
        // Row 1 of the weekly list is yesterday: 5 MB of Wi-Fi plus 1 MB of mobile shows as 6 MB.
        TextView total = list.getAdapter().getView(1, null, list).findViewById(R.id.tvTotalData);
        assertEquals("6 MB", total.getText().toString());
    }

    @Test
    public void overlayAddsItsViewAndShowsTheSpeed() {
        ShadowSettings.setCanDrawOverlays(true);
        // Overlay permission is granted before create(), and the test then expects the overlay
        // view to be added to the window manager.
        counters(1000, 1000, 0, 0);
        Robolectric.buildService(OverlayService.class).create();
        // windowManager and overlayView are static fields of OverlayService, read here straight
        // after create().
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(OverlayService.windowManager)).getViews().contains(OverlayService.overlayView));
        // Over one tick rx rises by 3 * 1024 * 1024 bytes and tx by 100, so the overlay shows 3.0
        // MB/s down and 100 B/s up on two lines.
        counters(1000 + 3 * 1024 * 1024, 1100, 0, 0);
        tick();
        assertEquals("\u2193 3.0 MB/s\n\u2191 100 B/s", ((TextView) OverlayService.overlayView).getText().toString());
    }
}
