/*
 * Tests of the weekly and monthly usage screens and of DataUsageDao. The weekly screen reads
 * today's bytes from the todaydata preferences and earlier days from monthdata, whose keys are MMM
 * dd, yyyy dates holding JSON with byte counts as strings. The monthly screen reads DataUsageDao
 * rows keyed by dd-MMM-yyyy dates. Each test seeds the stores before startApp() and reads rows
 * back through the screen's adapter.
 */
package com.Teldatro.internetspeedmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.Teldatro.internetspeedmeter.database.DataUsageDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UsageScreensTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the monthdata key for the day that lies daysAgo before today, in the default locale.
     */
    private static String dayKey(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -daysAgo);
        return new SimpleDateFormat("MMM dd, yyyy").format(calendar.getTime());
    }

    @Test
    public void weeklyScreenShowsTodayAndStoredDaysAndPrunesOldOnes() {
        context.getSharedPreferences("todaydata", 0).edit()
                .putLong("WIFI_DATA", 2 * 1048576L).putLong("MOBILE_DATA", 1048576L).commit();
        // Days 1 and 2 feed weekly rows, while days 38 and 39 sit on each side of the pruning
        // limit.
        context.getSharedPreferences("monthdata", 0).edit()
                .putString(dayKey(1), "{\"WIFI_DATA\":\"5242880\",\"MOBILE_DATA\":\"0\"}")
                .putString(dayKey(2), "{\"WIFI_DATA\":\"1610612736\",\"MOBILE_DATA\":\"0\"}")
                .putString(dayKey(38), "{\"WIFI_DATA\":\"1\",\"MOBILE_DATA\":\"1\"}")
                .putString(dayKey(39), "{\"WIFI_DATA\":\"1\",\"MOBILE_DATA\":\"1\"}")
                .commit();
        startApp();
        ListView list = openScreen(R.id.llWeeklyData).getView().findViewById(R.id.listViewMonthlyData);
        // The list has seven rows, today plus six earlier days, and a day with no stored entry
        // still gets a row.
        assertEquals(7, list.getAdapter().getCount());

        View today = list.getAdapter().getView(0, null, list);
        assertEquals("Today", text(today, R.id.tvDate));
        assertEquals("2 MB", text(today, R.id.tvWiFiData));
        assertEquals("1 MB", text(today, R.id.tvMobileData));
        // Today's total is 2 MB of Wi-Fi plus 1 MB of mobile, which gives 3 MB.
        assertEquals("3 MB", text(today, R.id.tvTotalData));
        View yesterday = list.getAdapter().getView(1, null, list);
        assertEquals(dayKey(1), text(yesterday, R.id.tvDate));
        assertEquals("5 MB", text(yesterday, R.id.tvWiFiData));
        // Day 2's 1610612736 bytes are 1.5 × 1024³, shown as 1.5 GB.
        assertEquals("1.5 GB", text(list.getAdapter().getView(2, null, list), R.id.tvTotalData));
        // Day 3 has no entry and shows 0 MB.
        assertEquals("0 MB", text(list.getAdapter().getView(3, null, list), R.id.tvTotalData));

        SharedPreferences month = context.getSharedPreferences("monthdata", 0);
        assertTrue(month.contains(dayKey(38)));
        // Opening the weekly screen removes day 39 from monthdata but keeps day 38.
        assertFalse(month.contains(dayKey(39)));
    }

    @Test
    public void monthScreenListsStoredDaysWithUnitsAndTodayMarked() {
        String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date());
        DataUsageDao dao = new DataUsageDao(context);
        // insertData takes the date, then mobile, Wi-Fi and total in kilobytes as strings; here
        // 2048 shows as 2.0 MB and 100 as 100.0 KB.
        dao.insertData("05-Jan-2026", "2048", "100", "2148");
        // 1023.996 KB is shown as 1.0 MB, while 512 stays in kilobytes as 512.0 KB.
        dao.insertData(today, "1023.996", "512", "1535.996");
        startApp();
        RecyclerView recycler = openScreen(R.id.llMonthData).getView().findViewById(R.id.recyclerViewMonthData);
        // Only the two inserted days are listed: row 0 is the January day and row 1 is today.
        assertEquals(2, recycler.getAdapter().getItemCount());

        View older = bound(recycler, 0);
        assertEquals("05\nJAN\n2026", text(older, R.id.tvDate));
        assertEquals("2.0\nMB", text(older, R.id.tvMobileData));
        assertEquals("100.0\nKB", text(older, R.id.tvWiFiData));
        // The marker view is invisible on rows other than today, and on today's row it is visible
        // with a colorPrimary background.
        assertEquals(View.INVISIBLE, older.findViewById(R.id.viewStatue).getVisibility());

        View todayRow = bound(recycler, 1);
        assertEquals("1.0\nMB", text(todayRow, R.id.tvMobileData));
        assertEquals("512.0\nKB", text(todayRow, R.id.tvWiFiData));
        View marker = todayRow.findViewById(R.id.viewStatue);
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertEquals(context.getResources().getColor(R.color.colorPrimary), ((ColorDrawable) marker.getBackground()).getColor());
    }

    @Test
    public void daoUpdatesAStoredDayAndReadsZeroForAMissingOne() {
        DataUsageDao dao = new DataUsageDao(context);
        dao.insertData("01-Feb-2026", "1", "2", "3");
        // updateData replaces the stored day's values instead of adding a row, so getDates still
        // returns one entry. A date that was never inserted reads 0.
        dao.updateData("01-Feb-2026", "10.5", "20.25", "30.75");
        assertEquals(10.5, dao.getMobileDataForDate("01-Feb-2026"), 0);
        assertEquals(20.25, dao.getWifiDataForDate("01-Feb-2026"), 0);
        assertEquals(0, dao.getMobileDataForDate("02-Feb-2026"), 0);
        assertEquals(1, dao.getDates().size());
    }
}
