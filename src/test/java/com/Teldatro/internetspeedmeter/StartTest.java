/*
 * Tests of app start-up and the navigation drawer: which fragment fills container_body, the
 * action-bar title, the analytics log line, the intents sent by rows that are not screens, and
 * which services start for the saved switches. openScreen() is used both for rows that swap the
 * fragment and for rows that only start an outside activity, and in the second case the intent is
 * read from the ShadowActivity.
 */
package com.Teldatro.internetspeedmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.Teldatro.internetspeedmeter.activity.MainActivity;
import com.Teldatro.internetspeedmeter.fragments.FragmentAppDataUsage;
import com.Teldatro.internetspeedmeter.fragments.FragmentHome;
import com.Teldatro.internetspeedmeter.fragments.FragmentSettings;
import com.Teldatro.internetspeedmeter.fragments.MonthlyDataFragment;
import com.Teldatro.internetspeedmeter.fragments.WeeklyDataFragment;
import com.Teldatro.internetspeedmeter.service.OverlayService;
import com.Teldatro.internetspeedmeter.service.UpdateServiceDemo;
import com.Teldatro.internetspeedmeter.settings.SettingsStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Map;

public class StartTest extends AppTestBase {

    @Test
    public void startOpensMainActivityWithHomeScreen() {
        MainActivity main = startApp();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof FragmentHome);
        assertEquals("Home", main.getSupportActionBar().getTitle());
        // The first log line under the GAv4 tag must mention the home fragment, which shows the
        // first screen view was reported at start.
        assertTrue(ShadowLog.getLogsForTag("GAv4").get(0).msg.contains("Home Fragment"));
    }

    @Test
    public void drawerRowsOpenTheirScreensOrIntents() {
        MainActivity main = startApp();
        assertTrue(openScreen(R.id.llWeeklyData) instanceof WeeklyDataFragment);
        assertTrue(openScreen(R.id.llMonthData) instanceof MonthlyDataFragment);
        assertTrue(openScreen(R.id.llAppUsage) instanceof FragmentAppDataUsage);
        assertTrue(openScreen(R.id.llSetting) instanceof FragmentSettings);
        assertEquals("Settings", main.getSupportActionBar().getTitle());
        assertTrue(openScreen(R.id.llHome) instanceof FragmentHome);

        ShadowActivity shadow = shadowOf(main);
        openScreen(R.id.llDataAnalysis);
        // The data-analysis row opens the system data-usage settings rather than a fragment.
        assertEquals(Settings.ACTION_DATA_USAGE_SETTINGS, shadow.getNextStartedActivity().getAction());
        openScreen(R.id.llRateApp);
        assertEquals("market://details?id=com.Teldatro.internetspeedmeter", shadow.getNextStartedActivity().getDataString());
        openScreen(R.id.llSuggestFriend);
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the store path is checked in the share text, so the wording around it can change
        // without failing the test.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.Teldatro.internetspeedmeter"));
        openScreen(R.id.llEmailUs);
        Intent email = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The data is a bare mailto: URI, and the subject travels as an extra.
        assertEquals("mailto:", email.getDataString());
        assertEquals("Internet Speed Meter", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void startRunsTheServicesThatAreSwitchedOn() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        startApp();
        // With the default settings, the first service started is the speed service.
        assertEquals(UpdateServiceDemo.class.getName(), app.getNextStartedService().getComponent().getClassName());

        // With notifications off and the widget on, and overlay permission granted, the second
        // start is expected to queue OverlayService and nothing after it, so the speed service
        // stays stopped.
        SettingsStore.saveSettings(RuntimeEnvironment.getApplication(), Map.of(
                SettingsStore.SettingKey.SWITCH_NOTIFICATION, false, SettingsStore.SettingKey.SWITCH_WIDGET, true));
        ShadowSettings.setCanDrawOverlays(true);
        startApp();
        assertEquals(OverlayService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertNull(app.getNextStartedService());
    }
}
