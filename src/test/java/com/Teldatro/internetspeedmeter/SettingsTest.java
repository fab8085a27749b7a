/*
 * Robolectric tests of the settings screen. Switches and checkboxes are clicked through toggle(),
 * and the tests then check the services started or stopped, the intents sent and the values read
 * back from SettingsStore. The first test also leaves for home and reopens settings, to show that
 * checked and clickable states come from the saved settings rather than from the old views. The
 * last test drives the promo ViewPager's adapter directly instead of swiping.
 */
package com.Teldatro.internetspeedmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;

import com.Teldatro.internetspeedmeter.activity.MainActivity;
import com.Teldatro.internetspeedmeter.service.OverlayService;
import com.Teldatro.internetspeedmeter.service.UpdateServiceDemo;
import com.Teldatro.internetspeedmeter.settings.SettingsStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

public class SettingsTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicks, then calls idle() before returning the button, so the caller can assert on state
     * changed by the click and keep the button for later checks.
     */
    private static CompoundButton toggle(View screen, int id) {
        CompoundButton button = screen.findViewById(id);
        button.performClick();
        idle();
        return button;
    }

    @Test
    public void notificationSwitchStopsAndStartsSpeedServiceAndStatesAreRestored() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification posted before start gives the later zero count something that switching
        // notifications off must clear.
        notifications.notify(7, new Notification());
        ShadowApplication shadowApp = shadowOf(app);
        startApp();
        // Empties the started-service queue filled by startApp(), so the started service read
        // later comes from a click.
        shadowApp.clearStartedServices();
        View screen = openScreen(R.id.llSetting).getView();
        // Total-data is checked while notifications are on, so the later checks can show it stays
        // checked but becomes unclickable once notifications are off.
        CompoundButton totalData = toggle(screen, R.id.cbTotalDataUsed);
        toggle(screen, R.id.switchNotification);
        assertEquals(UpdateServiceDemo.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals(0, shadowOf(notifications).size());
        assertFalse(SettingsStore.isNotificationEnabled());
        assertFalse(totalData.isClickable());

        // Going to home and back rebuilds the settings fragment, so the states asserted next are
        // restored from storage.
        openScreen(R.id.llHome);
        screen = openScreen(R.id.llSetting).getView();
        assertFalse(((CompoundButton) screen.findViewById(R.id.switchNotification)).isChecked());
        assertTrue(((CompoundButton) screen.findViewById(R.id.cbTotalDataUsed)).isChecked());
        assertFalse(screen.findViewById(R.id.cbTotalDataUsed).isClickable());

        toggle(screen, R.id.switchNotification);
        assertEquals(UpdateServiceDemo.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertTrue(SettingsStore.isNotificationEnabled());

        // Operator-name is toggled after notifications are back on, and its saved value becomes
        // true.
        toggle(screen, R.id.cbOperatorName);
        assertTrue(SettingsStore.isOperatorNameEnabled());
    }

    @Test
    public void widgetSwitchStartsOverlayOrAsksForPermission() {
        MainActivity main = startApp();
        shadowOf(app).clearStartedServices();
        View screen = openScreen(R.id.llSetting).getView();
        // Without overlay permission, the click sends the system overlay-permission screen for
        // this package instead of starting the overlay.
        toggle(screen, R.id.switchWidget);
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:com.Teldatro.internetspeedmeter", ask.getDataString());

        // Once permission is granted, the test clicks twice more and only then expects
        // OverlayService as the next started service, with the widget setting true.
        ShadowSettings.setCanDrawOverlays(true);
        toggle(screen, R.id.switchWidget);
        toggle(screen, R.id.switchWidget);
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(SettingsStore.isWidgetEnabled());
    }

    @Test
    public void promoPagesOpenTheirStoreListings() {
        MainActivity main = startApp();
        ViewPager pager = openScreen(R.id.llSetting).getView().findViewById(R.id.viewPager);
        PagerAdapter adapter = pager.getAdapter();
        // There are four promo pages. Pages 1 and 3 are instantiated through the adapter, and a
        // click on each page's image starts a market intent for that page's listing.
        assertEquals(4, adapter.getCount());
        ((View) adapter.instantiateItem(pager, 1)).findViewById(R.id.img_pager_item).performClick();
        assertEquals("market://details?id=com.example.sarkarinaukri", shadowOf(main).getNextStartedActivity().getDataString());
        ((View) adapter.instantiateItem(pager, 3)).findViewById(R.id.img_pager_item).performClick();
        assertEquals("market://details?id=com.Teldatro.internetspeedmeter", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
