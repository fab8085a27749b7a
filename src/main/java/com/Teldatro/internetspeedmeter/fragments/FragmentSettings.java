/*
 * Settings screen that ties two switches and two check boxes to flags saved through SettingsStore,
 * and starts or stops the services those flags control. onCreateView inflates the layout and calls
 * findViews, which looks up the views, builds the promo pager and sets each control from
 * SettingsStore. When a network is active it then requests a banner and a native ad, and it calls
 * setListeners last. Every toggle lands in onCheckedChanged, which updates the shared
 * settingValues map and saves it. The total-data check box is clickable only while notifications
 * are on.
 */
package com.Teldatro.internetspeedmeter.fragments;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.Teldatro.internetspeedmeter.MainApp;
import com.Teldatro.internetspeedmeter.R;
import com.Teldatro.internetspeedmeter.adapter.AppPromoPagerAdapter;
import com.Teldatro.internetspeedmeter.settings.SettingsStore;
import com.Teldatro.internetspeedmeter.service.OverlayService;
import com.Teldatro.internetspeedmeter.service.UpdateServiceDemo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is the single listener for all four toggles, so onCheckedChanged tells them apart
 * by view id.
 */
public class FragmentSettings extends Fragment implements CompoundButton.OnCheckedChangeListener {
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private View view;
    private LinearLayout adViewLayout;
    private Switch notificationSwitch;

    private CheckBox operatorNameCheckBox;
    private Switch widgetSwitch;

    private CheckBox statusBarCheckBox;
    private NotificationManager notificationManager;
    private ViewPager viewPager;
    private LinearLayout pagerContainer;
    private ImageView[] pageIndicators;
    private int currentPage;
    private AppPromoPagerAdapter promoPagerAdapter;
    private CheckBox totalDataCheckBox;

    /**
     * Holds only the keys toggled since this fragment was created. Every save passes the whole
     * map, so earlier toggles are written again along with the latest one.
     */
    Map<SettingsStore.SettingKey, Boolean> settingValues = new HashMap<SettingsStore.SettingKey, Boolean>();

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_setting, container, false);

        // findViews must run first because the ad code and setListeners read the fields it fills.
        findViews();
        // Offline, neither ad is requested, and the native ad container keeps the visibility its
        // layout gives it.
        if (isOnline()) {
            // A 320x50 banner using the placement id in the fb_banner string. It is attached to
            // adViewContainer before loading so it can show when the response arrives.
            AdView mAdView = new AdView(getActivity(), getString(R.string.fb_banner), AdSize.BANNER_320_50);
            RelativeLayout rlayout = (RelativeLayout) view.findViewById(R.id.adViewContainer);
            // Add the ad view to your activity layout
            rlayout.addView(mAdView);

// Request an ad
            mAdView.loadAd();
            // A second, app-wide network check guards the native ad, and loadFbNativeAd runs
            // isOnline once more.
            if (MainApp.getInstance().isNetworkAvailable()) {
                loadFbNativeAd();

            }

        }
        // Listeners are attached only after findViews has set the controls. Those first setChecked
        // calls therefore never reach onCheckedChanged, and they do not save settings again or
        // restart services.
        setListeners();

        return view;
    }

    /**
     * True only when ConnectivityManager reports an active network that is connected or
     * connecting. It returns false when there is no active network.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Makes the container visible and starts an asynchronous load. SettingsAdListener.onAdLoaded
     * fills the container once the ad arrives, and offline the container is hidden instead.
     */
    private void loadFbNativeAd() {
        if (isOnline()) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            // Instantiate a NativeAd object.
            nativeAd = new NativeAd(getActivity(), getString(R.string.fb_native));
            nativeAd.setAdListener(new SettingsAdListener());
            // Load the Native Ad into the Native AdContainer.
            nativeAd.loadAd();
        } else {
            Log.e("nativeAdContainer", "GONE");
            nativeAdContainer.setVisibility(View.GONE);
        }

    }

    private void findViews() {
        nativeAdContainer = (LinearLayout) view.findViewById(R.id.native_ad_container);
        // Kept for stopNotificationService, which cancels every notification this app has shown.
        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationSwitch = (Switch) view.findViewById(R.id.switchNotification);
        widgetSwitch = (Switch) view.findViewById(R.id.switchWidget);
        operatorNameCheckBox = (CheckBox) view.findViewById(R.id.cbOperatorName);
        totalDataCheckBox = (CheckBox) view.findViewById(R.id.cbTotalDataUsed);
        statusBarCheckBox = (CheckBox) view.findViewById(R.id.cbStatusBar);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The pager shows four fixed promo drawables in the order listed.
        promoPagerAdapter = new AppPromoPagerAdapter(getActivity(), new ArrayList<Integer>(Arrays.asList(
                R.drawable.promo_1, R.drawable.promo_2, R.drawable.promo_3, R.drawable.promo_4)));
        viewPager.setAdapter(promoPagerAdapter);


        //for checking the control switch mode
        notificationSwitch.setChecked(SettingsStore.isNotificationEnabled());
        widgetSwitch.setChecked(SettingsStore.isWidgetEnabled());
        totalDataCheckBox.setChecked(SettingsStore.isTotalDataUsed());
        operatorNameCheckBox.setChecked(SettingsStore.isOperatorNameEnabled());
        // Total-data display belongs to the notification, so the box is only clickable while
        // notifications are enabled. onCheckedChanged keeps this rule in step afterwards.
        if (SettingsStore.isNotificationEnabled()) {
            totalDataCheckBox.setClickable(true);
        } else {
            totalDataCheckBox.setClickable(false);
        }
    }

    /**
     * Starts or stops the overlay widget, then records the new state. From Android M on, the flag
     * is saved as true even when startOverlayService only opens the permission screen and no
     * service starts.
     */
    private void setWidgetEnabled(boolean isEnabled) {
        if (isEnabled)
            startOverlayService();
        else if (!isEnabled) {
            stopOverlayService();
        }

        settingValues.put(SettingsStore.SettingKey.SWITCH_WIDGET, isEnabled);
        SettingsStore.saveSettings(getActivity(), settingValues);
    }

    private void setListeners() {
        notificationSwitch.setOnCheckedChangeListener(this);
        widgetSwitch.setOnCheckedChangeListener(this);
        totalDataCheckBox.setOnCheckedChangeListener(this);
        operatorNameCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Starts or stops the notification service, then saves the switch state together with any
     * earlier toggles in settingValues.
     */
    private void setNotificationEnabled(boolean isEnabled) {
        if (isEnabled)
            startNotificationService();
        else if (!isEnabled) {
            stopNotificationService();
        }

        settingValues.put(SettingsStore.SettingKey.SWITCH_NOTIFICATION, isEnabled);
        SettingsStore.saveSettings(getActivity(), settingValues);
    }


    private void startNotificationService() {

        getActivity().startService(new Intent(getActivity(), UpdateServiceDemo.class));
    }

    /**
     * Saves the total-data flag only. No service is started or stopped here.
     */
    private void setTotalDataUsed(boolean isEnable) {
        settingValues.put(SettingsStore.SettingKey.SWITCH_TOTAL_DATA_USED, isEnable);
        SettingsStore.saveSettings(getActivity(), settingValues);
    }

    private void stopNotificationService() {
        // Notifications already shown are cleared before the service stops, so none stay behind.
        notificationManager.cancelAll();
        getActivity().stopService(new Intent(getActivity(), UpdateServiceDemo.class));
    }

    /**
     * Below Android M the overlay service starts directly. From M on, the draw-over-apps
     * permission is checked first; without it, the system permission page for this package opens
     * with request code 0 and the service is not started.
     */
    private void startOverlayService() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            getActivity().startService(new Intent(getActivity(), OverlayService.class));
        else {
            if (Settings.canDrawOverlays(getActivity())) {
                // start service
                getActivity().startService(new Intent(getActivity(), OverlayService.class));
            } else {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName())), 0);
            }
        }
    }

    /**
     * Tears the overlay down through OverlayService's static fields: it stops the service, removes
     * the view from the window manager and sets both fields to null. When either field is already
     * null it does nothing, so a second call has no effect.
     */
    private void stopOverlayService() {
        if (OverlayService.windowManager != null && OverlayService.overlayView != null) {
            getActivity().stopService(new Intent(getActivity(), OverlayService.class));
            OverlayService.windowManager.removeView(OverlayService.overlayView);
            OverlayService.windowManager = null;
            OverlayService.overlayView = null;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Routes by view id. The notification, total-data and widget cases log an analytics event
        // first; the operator-name case does not.
        switch (buttonView.getId()) {
            case R.id.switchNotification:
                MainApp.getInstance().trackEvent("Switch Notification", "Pressed", "" + isChecked);
                setNotificationEnabled(isChecked);
                // Repeats the rule from findViews: total data can only be changed while
                // notifications are on.
                if (isChecked) {
                    totalDataCheckBox.setClickable(true);
                } else {
                    totalDataCheckBox.setClickable(false);
                }
                break;
            case R.id.cbTotalDataUsed:
                MainApp.getInstance().trackEvent("Total Data Used", "Pressed", "" + isChecked);
                setTotalDataUsed(isChecked);
                break;
            case R.id.switchWidget:
                MainApp.getInstance().trackEvent("Switch Widget", "Pressed", "" + isChecked);
                setWidgetEnabled(isChecked);
                break;
            case R.id.cbOperatorName:
                // The operator-name box is stored under the SWITCH_WIFI_NAME key.
                settingValues.put(SettingsStore.SettingKey.SWITCH_WIFI_NAME, isChecked);
                SettingsStore.saveSettings(getActivity(), settingValues);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen view on every resume, not only on first creation.
        MainApp.getInstance().trackScreenView("Setting Fragment");
    }

    /**
     * Receives callbacks for the native ad requested in loadFbNativeAd. Only onAdLoaded does any
     * work.
     */
    class SettingsAdListener implements AdListener {

        @Override
        public void onError(Ad ad, AdError adError) {
        }


        @Override
        public void onAdLoaded(Ad ad) {
            // Any exception while the ad views are built is caught and printed, so a failed ad
            // does not stop the settings screen.
            try {
                // Inflate Native Ad into Container
                adViewLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                        R.layout.ad_unit, nativeAdContainer, false);
                nativeAdContainer.addView(adViewLayout);


                ImageView nativeAdIcon = (ImageView) adViewLayout.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adViewLayout.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adViewLayout.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adViewLayout.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adViewLayout.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adViewLayout.findViewById(R.id.native_ad_call_to_action);
                // Setting the Text
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
                nativeAdMedia.setNativeAd(nativeAd);
                // The AdChoices container is looked up in the activity's view tree, not in
                // adViewLayout or in this fragment's view.
                LinearLayout adChoicesContainer = (LinearLayout) getActivity().findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);

                adChoicesContainer.addView(adChoicesView);
                Log.e("native_ad_container", "native_ad_container");

// Register the Title and Call to Action to the Native Ad instance.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The whole container is registered with the ad, but only the title and the
                // call-to-action button respond to clicks.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
                Log.e("native_ad_container", "native_ad_container");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    }
}
