/*
 * Home screen that shows the current connection and device details and hosts two ad slots.
 * onCreateView inflates the layout and calls findViews, which binds the text views. When
 * ConnectionUtils reports a connection, findViews fills them through showDeviceInfo; otherwise it
 * shows a toast. When isOnline finds a network, a banner ad is added and loaded and loadFbNativeAd
 * requests a native ad. That ad's NativeAdListener later inflates and fills the ad_unit layout
 * inside nativeAdContainer.
 */
package com.Teldatro.internetspeedmeter.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Teldatro.internetspeedmeter.MainApp;
import com.Teldatro.internetspeedmeter.R;
import com.Teldatro.internetspeedmeter.utils.ConnectionUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class FragmentHome extends Fragment{
	private TextView typeText,extraInfoText,reasonText,stateText,subTypeText,
	frequencyText,ipAddressText,macAddressText,boardText,brandText;
	private View view;
	private NativeAd nativeAd;
	private LinearLayout nativeAdContainer;
	private LinearLayout adViewLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view  = inflater.inflate(R.layout.fragment_home,container,false);
		findViews();
		// Ads are requested only when a network is connected or connecting; offline, no ad request
		// is made.
		if(isOnline()) {
			AdView adView = new AdView(getActivity(), getString(R.string.fb_banner), AdSize.BANNER_320_50);
			RelativeLayout adViewContainer = (RelativeLayout) view.findViewById(R.id.adViewContainer);
			adViewContainer.addView(adView);
			// Request an ad
			adView.loadAd();
			if(MainApp.getInstance().isNetworkAvailable()) {
				loadFbNativeAd();
			}
		}
		return view;
	}
	public boolean isOnline() {
		ConnectivityManager cm =
				(ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// No active network gives null and so false; a network that is still connecting counts as
		// online.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	private void loadFbNativeAd(){
		// Checked again here, so the container becomes visible only while a native ad is requested
		// and is hidden otherwise.
		if (isOnline()) {
			nativeAdContainer.setVisibility(View.VISIBLE);
			nativeAd = new NativeAd(getActivity(), getString(R.string.fb_native));
			// The listener fills the container later, when the ad arrives, and reads the nativeAd
			// field assigned just above.
			nativeAd.setAdListener(new NativeAdListener());
			nativeAd.loadAd();
		} else {
			Log.e("nativeAdContainer","GONE");
			nativeAdContainer.setVisibility(View.GONE);
		}
	}
	private void findViews()
	{
		nativeAdContainer = (LinearLayout) view.findViewById(R.id.native_ad_container);

		typeText =(TextView) view.findViewById(R.id.tv_type);
		extraInfoText =(TextView) view.findViewById(R.id. tv_extra_info);
		reasonText = (TextView)view.findViewById(R.id.tv_reason);
		stateText =(TextView) view.findViewById(R.id.tv_state);
		subTypeText =(TextView) view.findViewById(R.id.tv_subTypeName);
		frequencyText = (TextView)view.findViewById(R.id.tv_frequency);
		ipAddressText = (TextView)view.findViewById(R.id.tv_ip_address);
		macAddressText = (TextView)view.findViewById(R.id.tv_mac_address);
		boardText = (TextView)view.findViewById(R.id.tv_board);
		brandText = (TextView)view.findViewById(R.id.tv_brand);

		// Device details are filled only when connected; otherwise the text views keep their
		// layout text.
		if(ConnectionUtils.isConnected(getActivity())){
			showDeviceInfo();

		}else{
			Toast.makeText(getActivity(), getActivity().getString(R.string.Nointernet), Toast.LENGTH_LONG).show();
		}
	}
	private void showDeviceInfo(){
		boardText.setText(android.os.Build.DEVICE);
		brandText.setText(android.os.Build.BRAND);

		CharSequence ipAddress= 		getIpAddress();
		ConnectivityManager manager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A Wi-Fi-only device has no mobile network info.
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
		NetworkInfo.State wifiState = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		// Without an active network only extraInfo gets the placeholder; reason and subtype keep
		// their layout text.
		if(manager.getActiveNetworkInfo() !=null){
			extraInfoText.setText(manager.getActiveNetworkInfo().getExtraInfo());
			reasonText.setText(manager.getActiveNetworkInfo().getReason());
			subTypeText.setText(manager.getActiveNetworkInfo().getSubtypeName());
		}else{
			extraInfoText.setText("--");
		}
		ipAddressText.setText(ipAddress);
		// Mobile is checked before Wi-Fi, so when both are connected the type reads Mobile Data.
		if(mobileState == NetworkInfo.State.CONNECTED|| mobileState== NetworkInfo.State.CONNECTING){
			typeText.setText("Mobile Data");
			stateText.setText("Connected");
		}else if(wifiState ==NetworkInfo.State.CONNECTED|| wifiState==NetworkInfo.State.CONNECTING){
			typeText.setText("Wi-Fi");
			stateText.setText("Connected");
		}else{
			typeText.setText("--");
			stateText.setText("--");
		}
		WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		macAddressText.setText(wifiInfo.getMacAddress());
		// WifiInfo.getFrequency exists only from API 21, so on older devices the frequency field
		// stays as laid out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			frequencyText.setText(wifiInfo.getFrequency()+"MHz");
		}

	}
	/**
	 * Walks every interface and returns the host address of the first non-loopback address it
	 * meets, which may be IPv4 or IPv6 and may belong to any interface. It returns null when none
	 * is found or the interfaces cannot be read, and setText then shows empty text.
	 */
	public String getIpAddress() {
		try {
			Enumeration<NetworkInterface> enumNetworkInterfaces = NetworkInterface
					.getNetworkInterfaces();
			while (enumNetworkInterfaces.hasMoreElements()) {
				NetworkInterface networkInterface = enumNetworkInterfaces
						.nextElement();
				Enumeration<InetAddress> enumInetAddress = networkInterface
						.getInetAddresses();
				while (enumInetAddress.hasMoreElements()) {
					InetAddress inetAddress = enumInetAddress.nextElement();

					// first address that is not a loopback one
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}

				}

			}

		} catch (SocketException e) {
		}
		return null;

	}

	/**
	 * Only onAdLoaded does anything; errors, clicks and impressions are ignored, so a failed load
	 * leaves nativeAdContainer visible but without content.
	 */
	class NativeAdListener implements AdListener {
		@Override
		public void onError(Ad ad, AdError error) {
		}

		@Override
		public void onAdLoaded(Ad ad) {
			try {
				// Inflated against nativeAdContainer without attaching, so the ad view gets the
				// container's layout params before addView attaches it.
				adViewLayout = (LinearLayout) LayoutInflater.from(getActivity())
						.inflate(R.layout.ad_unit, nativeAdContainer, false);
				nativeAdContainer.addView(adViewLayout);

				ImageView nativeAdIcon = (ImageView) adViewLayout.findViewById(R.id.native_ad_icon);
				TextView nativeAdTitle = (TextView) adViewLayout.findViewById(R.id.native_ad_title);
				MediaView nativeAdMedia = (MediaView) adViewLayout
						.findViewById(R.id.native_ad_media);
				TextView nativeAdSocialContext = (TextView) adViewLayout.findViewById(R.id.native_ad_social_context);
				TextView nativeAdBody = (TextView) adViewLayout.findViewById(R.id.native_ad_body);
				Button nativeAdCallToAction = (Button) adViewLayout.findViewById(R.id.native_ad_call_to_action);

				// Setting the Text.
				nativeAdTitle.setText(nativeAd.getAdTitle());
				nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
				nativeAdBody.setText(nativeAd.getAdBody());
				nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

				// Downloading and setting the ad icon.

				NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
				nativeAdMedia.setNativeAd(nativeAd);
				// The AdChoices container is searched for in the whole activity, not inside
				// adViewLayout.
				LinearLayout adChoicesContainer = (LinearLayout) getActivity().findViewById(R.id.ad_choices_container);
				AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
				adChoicesContainer.addView(adChoicesView);
				Log.e("native_ad_container","native_ad_container");
				// Register the Title and CTA button to listen for clicks.
				List<View> clickableViews = new ArrayList<View>();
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
			// Ad impression logged callback
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MainApp.getInstance().trackScreenView("Home Fragment");
	}
}
