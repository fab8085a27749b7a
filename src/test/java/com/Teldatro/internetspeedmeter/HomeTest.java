/*
 * Robolectric tests of the home screen: each test starts MainActivity under a chosen connectivity
 * state, then reads the device, connection and ad views by id. The default Robolectric network is
 * connected mobile data, which gives the first test's "Mobile Data" and "Connected". The other two
 * tests change the ShadowConnectivityManager before startApp(), because the values are checked
 * right after start.
 */
package com.Teldatro.internetspeedmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.ViewGroup;

import com.Teldatro.internetspeedmeter.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

    /**
     * Looks the id up from the window's decor view, so views inside the fragment can be read as
     * well as the activity's own.
     */
    private static String text(MainActivity main, int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    @Test
    public void homeShowsConnectionDetailsAndNativeAd() {
        MainActivity main = startApp();
        assertEquals(Build.DEVICE, text(main, R.id.tv_board));
        assertEquals(Build.BRAND, text(main, R.id.tv_brand));
        assertEquals("Mobile Data", text(main, R.id.tv_type));
        assertEquals("Connected", text(main, R.id.tv_state));
        assertEquals("Sponsored", text(main, R.id.native_ad_title));
        // The ad-choices container and the banner container must each hold exactly one child view.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.ad_choices_container)).getChildCount());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.adViewContainer)).getChildCount());
    }

    @Test
    public void withoutNetworkHomeToastsAndLeavesTexts() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network is the no-connection case, and it is set before startApp() so the
        // start sees it.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = startApp();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("--", text(main, R.id.tv_type));
        // Without a connection the native-ad container also stays without children.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.native_ad_container)).getChildCount());
    }

    @Test
    public void wifiOnlyDeviceShowsWifi() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Removing the mobile entry as well as making Wi-Fi active models a device with no mobile
        // network, and the type text then reads Wi-Fi.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        connectivity.setActiveNetworkInfo(wifi);
        MainActivity main = startApp();
        assertEquals("Wi-Fi", text(main, R.id.tv_type));
        assertEquals("Connected", text(main, R.id.tv_state));
    }
}
