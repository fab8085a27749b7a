/*
 * Wires the drawer fragment to this activity as its listener, so a row click arrives in
 * onItemSelected as a position. Positions 0 to 4 replace the content frame and set the toolbar
 * title through showScreen, and the rest launch intents. Before anything is shown, onCreate starts
 * UpdateServiceDemo and OverlayService when their settings are on, and only a fresh start selects
 * the home position itself.
 */
package com.Teldatro.internetspeedmeter.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.Teldatro.internetspeedmeter.R;
import com.Teldatro.internetspeedmeter.fragments.FragmentAppDataUsage;
import com.Teldatro.internetspeedmeter.fragments.FragmentDrawer;
import com.Teldatro.internetspeedmeter.fragments.FragmentHome;
import com.Teldatro.internetspeedmeter.fragments.FragmentSettings;
import com.Teldatro.internetspeedmeter.fragments.MonthlyDataFragment;
import com.Teldatro.internetspeedmeter.fragments.WeeklyDataFragment;
import com.Teldatro.internetspeedmeter.service.OverlayService;
import com.Teldatro.internetspeedmeter.service.UpdateServiceDemo;
import com.Teldatro.internetspeedmeter.settings.SettingsStore;

/**
 * The main screen: a toolbar, the navigation drawer and the content frame, where the drawer's
 * screens are shown. The home screen comes first.
 */
public class MainActivity extends AppCompatActivity implements FragmentDrawer.NavigationListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The drawer fragment comes from the inflated layout, so it exists once setContentView
        // returns; it gets the toolbar that was just made the action bar.
        FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setNavigationListener(this);

        // The switched-on services run from the app's start; a running one only gets onStartCommand.
        if (SettingsStore.isNotificationEnabled()) {
            startService(new Intent(this, UpdateServiceDemo.class));
        }
        // Below Android M no runtime grant is needed to draw over other apps; from M on, the
        // overlay starts only if the user has granted it.
        if (SettingsStore.isWidgetEnabled() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this))) {
            startService(new Intent(this, OverlayService.class));
        }

        // On recreation the fragment manager restores the screen that was shown, and selecting
        // here would replace it with home.
        if (savedInstanceState == null) {
            // Position 2 is home; the view argument is null because no row was clicked, and
            // onItemSelected never reads it.
            onItemSelected(null, 2);
        }
    }

    /**
     * Positions as FragmentDrawer sends them: 0 to 4 are screens, 5 to 8 open other apps.
     */
    @Override
    public void onItemSelected(View v, int position) {
        switch (position) {
            case 0:
                showScreen(new WeeklyDataFragment(), R.string.title_weekly);
                break;
            case 1:
                showScreen(new MonthlyDataFragment(), R.string.title_month);
                break;
            case 2:
                showScreen(new FragmentHome(), R.string.title_home);
                break;
            case 3:
                showScreen(new FragmentAppDataUsage(), R.string.title_app_usage);
                break;
            case 4:
                showScreen(new FragmentSettings(), R.string.title_settings);
                break;
            case 5:
                startActivity(new Intent(Settings.ACTION_DATA_USAGE_SETTINGS));
                break;
            case 6:
                try {
                    // Tries the store app's market link first; when no app handles it, the same
                    // listing opens as a web page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webListing())));
                }
                break;
            case 7:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // share_text is a format string that gets the web listing address.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, webListing()));
                startActivity(shareIntent);
                break;
            case 8:
                // A bare mailto: address limits the chooser to email apps and leaves the recipient
                // for the user to fill in.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                startActivity(emailIntent);
                break;
            default:
                break;
        }
    }

    private String webListing() {
        return "http://play.google.com/store/apps/details?id=" + getPackageName();
    }

    private void showScreen(Fragment fragment, int titleId) {
        // replace drops whatever screen the container held; commit runs the change later on the
        // main thread, while the title changes at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
        getSupportActionBar().setTitle(titleId);
    }
}
