/*
 * Shows a seven-row list of daily Wi-Fi, mobile and total data use. Today's live count comes
 * first, and the six earlier days are read from JSON stored per date. onCreateView may show an
 * interstitial and a native ad when online, then loadRecyclerData builds the list, removes old day
 * entries and starts liveData. Each second the background thread posts a refresh to the main
 * thread, which replaces row 0 or rebuilds every row once the date string no longer matches
 * today_date. onPause marks the thread stopped by renaming it, and onResume can start a new one.
 */
package com.Teldatro.internetspeedmeter.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Teldatro.internetspeedmeter.MainApp;
import com.Teldatro.internetspeedmeter.R;
import com.Teldatro.internetspeedmeter.activity.SplashScreenActivity;
import com.Teldatro.internetspeedmeter.adapters.DataInfo;
import com.Teldatro.internetspeedmeter.adapters.WeekDataListAdapter;
import com.Teldatro.internetspeedmeter.globaldata.DataService;
import com.Teldatro.internetspeedmeter.globaldata.StoredData;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class WeeklyDataFragment extends Fragment {
    /**
     * Date keys in the "monthdata" preferences are read and deleted with this pattern, so it must
     * match the format the entries were stored under.
     */
    private final SimpleDateFormat SDF = new SimpleDateFormat("MMM dd, yyyy");
    /**
     * At most two decimals, with trailing zeros dropped: 3.5 prints as "3.5" and 2.0 as "2".
     */
    private final DecimalFormat df = new DecimalFormat("#.##");
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private View view;
    /**
     * Bound to the looper of the thread that creates the fragment. liveData posts its list updates
     * here so they run off the background thread.
     */
    private Handler vHandler = new Handler();
    private Thread dataUpdate;
    /**
     * Set by every todayData call. liveData compares it with the current date to spot a day
     * change.
     */
    private String today_date = null;
    private ListView listViewMonthlyData;
    private WeekDataListAdapter weekDataAdapter;
    List<DataInfo> monthData;
    final static String GIGABYTE = " GB";
    final static String MEGABYTE = " MB";
    private LinearLayout adViewLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!StoredData.isSetData)//for checking that the saved data is already set or not
            StoredData.setZero();
        view = inflater.inflate(R.layout.fragment_weekly_data, container, false);
        findViews();

        if (isOnline()) {
            // The interstitial the splash screen keeps in a static field is shown whenever this
            // fragment is created online and that field is set.
            if (SplashScreenActivity.interstitialAd != null)
                SplashScreenActivity.interstitialAd.show();
            if (MainApp.getInstance().isNetworkAvailable()) {
                loadFbNativeAd();

            }

        }
        // Runs whether online or not, because the list comes from local preferences.
        loadRecyclerData();

        return view;
    }

    /**
     * True only when there is an active network that is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Makes the container visible and starts an asynchronous load that WeeklyAdListener.onAdLoaded
     * completes. Offline the container is hidden.
     */
    private void loadFbNativeAd() {
        if (isOnline()) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            // Instantiate a NativeAd object.
            nativeAd = new NativeAd(getActivity(), getString(R.string.fb_native));
            nativeAd.setAdListener(new WeeklyAdListener());
            // Load the Native Ad into the Native AdContainer.
            nativeAd.loadAd();
        } else {
            Log.e("nativeAdContainer", "GONE");
            nativeAdContainer.setVisibility(View.GONE);
        }

    }

    private void findViews() {
        nativeAdContainer = (LinearLayout) view.findViewById(R.id.native_ad_container);
        listViewMonthlyData = (ListView) view.findViewById(R.id.listViewMonthlyData);
    }

    /**
     * Order matters: monthData and the adapter must exist before liveData starts, because the
     * Runnable it posts writes to both.
     */
    private void loadRecyclerData() {
        // Seven rows: index 0 is today, and index 6 is six days ago.
        monthData = createList(7);
        weekDataAdapter = new WeekDataListAdapter(getActivity(), monthData);
        listViewMonthlyData.setAdapter(weekDataAdapter);
        clearExtraData();
        liveData();
    }

    @Override
    public void onResume() {
        try {
            MainApp.getInstance().trackScreenView("DataUsagesMonthly Fragment");
            DataService.notification_status = true;
            // A loop that onPause stopped may still be alive on its way out, so a new one is
            // started; the old one keeps its "stopped" name and exits.
            if (!dataUpdate.isAlive() || dataUpdate.getName().equals("stopped"))
                liveData();
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Background loop that posts a refresh to the main thread once per second; only the date
     * string is computed off the main thread, with its own copy of SDF, while list and adapter
     * changes run in the posted Runnable. The loop ends when its own thread's name is set to
     * "stopped", which onPause does, and it can take up to a second to notice.
     */
    public void liveData() {
        // Each call creates a new thread and points dataUpdate at it, so onPause renames only the
        // newest one.
        dataUpdate = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (Thread.currentThread().getName().equals("stopped"))
                        break;
                    Calendar ca = Calendar.getInstance();
                    final String temp_today = ((SimpleDateFormat) SDF.clone()).format(ca.getTime());
                    vHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Same day: only row 0 is rebuilt from the latest counters. todayData
                            // also sets today_date again.
                            if (temp_today.equals(today_date)) {
                                monthData.set(0, todayData());
                                weekDataAdapter.notifyDataSetChanged();
                                Log.e("datechange", temp_today);
                            } else {
                                // The date string changed, so all seven rows are rebuilt and each
                                // earlier day moves down one row. createList calls todayData,
                                // which updates today_date, so the next tick takes the cheaper
                                // branch.
                                monthData = createList(7);
                                weekDataAdapter.dataList = monthData;
                                weekDataAdapter.notifyDataSetChanged();
                                monthData.set(0, todayData());
                                weekDataAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    try {
                        // One tick per second. An interrupt is only printed, and the loop goes on
                        // until its name check ends it.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        // The name "started" lets onResume tell this thread apart from one that onPause renamed.
        dataUpdate.setName("started");
        dataUpdate.start();
    }

    /**
     * Row 0 comes from todayData. Row i, for i from 2 to size, is the day i-1 days back, read from
     * "monthdata" under its SDF key as JSON holding WIFI_DATA and MOBILE_DATA byte counts as
     * strings. For example, i = 3 moves the calendar back 2 days.
     */
    public List<DataInfo> createList(int size) {
        List<DataInfo> result = new ArrayList<>();
        // Opened once per call and reused for every day in the loop.
        final SharedPreferences sp_month = getActivity().getSharedPreferences("monthdata", Context.MODE_PRIVATE);
        for (int i = 1; i <= size; i++) {
            if (i == 1)
                result.add(todayData());
            else {
                Calendar ca = Calendar.getInstance();
                ca.add(Calendar.DATE, 1 - i);
                String mDate = SDF.format(ca.getTime());
                double wTemp, mTemp, tTemp;
                List<String> allData = new ArrayList<>();
                if (sp_month.contains(mDate)) {
                    String sData = sp_month.getString(mDate, null);
                    try {
                        JSONObject jOb = new JSONObject(sData);
                        String wifi = jOb.getString("WIFI_DATA");
                        String mobile = jOb.getString("MOBILE_DATA");
                        // Bytes to megabytes: 5,242,880 / 1,048,576 = 5.0 MB. The total is summed
                        // after both values are converted.
                        wTemp = Long.parseLong(wifi) / (1024.0 * 1024.0);
                        mTemp = Long.parseLong(mobile) / (1024.0 * 1024.0);
                        tTemp = wTemp + mTemp;
                        allData = dataFormate(wTemp, mTemp, tTemp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A day with no stored entry shows as 0 MB for all three values.
                    allData = dataFormate(0.0, 0.0, 0.0);
                }
                DataInfo dataInfo = new DataInfo();
                dataInfo.date = mDate;
                dataInfo.wifi = allData.get(0);
                dataInfo.mobile = allData.get(1);
                dataInfo.total = allData.get(2);
                result.add(dataInfo);
            }
        }
        return result;
    }

    /**
     * Reads today's byte counters from "todaydata" as longs and returns them formatted, with the
     * row labelled "Today". It also sets today_date as a side effect. Missing keys default to 0,
     * so a fresh install shows 0 MB.
     */
    public DataInfo todayData() {
        Calendar ca = Calendar.getInstance();
        today_date = SDF.format(ca.getTime());
        SharedPreferences sp;
        double wTemp = 0;
        double mTemp = 0;
        double tTemp;
        try {
            sp = getActivity().getSharedPreferences("todaydata", Context.MODE_PRIVATE);
            wTemp = (sp.getLong("WIFI_DATA", 0) / (1024.0 * 1024.0));
            mTemp = (sp.getLong("MOBILE_DATA", 0) / (1024.0 * 1024.0));
            Log.d("MyLog", "wTemp & mTemp : " + wTemp + " -- " + mTemp);
        } catch (Exception e) {
            // After a failure, each value keeps what was read before it, or 0 if nothing was read.
            e.printStackTrace();
            Log.d("MyLog", "Exception is : " + e.getMessage());
        }

        tTemp = wTemp + mTemp;
        List<String> allData = dataFormate(wTemp, mTemp, tTemp);
        DataInfo dataInfo = new DataInfo();
        dataInfo.date = "Today";
        dataInfo.wifi = allData.get(0);
        dataInfo.mobile = allData.get(1);
        dataInfo.total = allData.get(2);
        return dataInfo;
    }

    /**
     * Formats each megabyte value on its own and returns them in the order wifi, mobile, total.
     * Values of 1024 MB or more switch to gigabytes: 1536 MB becomes "1.5 GB", while 512.256 stays
     * "512.26 MB".
     */
    public List<String> dataFormate(double wifi, double mobile, double total) {
        List<String> allData = new ArrayList<>();
        if (wifi < 1024) {
            allData.add(df.format(wifi) + MEGABYTE);
        } else {
            allData.add(df.format(wifi / 1024) + GIGABYTE);
        }
        if (mobile < 1024) {
            allData.add(df.format(mobile) + MEGABYTE);
        } else {
            allData.add(df.format(mobile / 1024) + GIGABYTE);
        }
        if (total < 1024) {
            allData.add(df.format(total) + MEGABYTE);
        } else {
            allData.add(df.format(total / 1024) + GIGABYTE);
        }
        return allData;
    }

    /**
     * Deletes "monthdata" entries from 39 to 999 days before today, one key per day, built with
     * SDF so they match the stored keys. The list itself only reads the last six days.
     */
    void clearExtraData() {
        final SharedPreferences sp_month = getActivity().getSharedPreferences("monthdata", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp_month.edit();
        for (int i = 40; i <= 1000; i++) {
            Calendar ca = Calendar.getInstance();
            ca.add(Calendar.DATE, 1 - i);
            String mDate = SDF.format(ca.getTime());
            if (sp_month.contains(mDate)) {
                editor.remove(mDate);
            }
        }
        // All removals are applied together in one background write.
        editor.apply();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Renaming is the only stop signal. Only the thread dataUpdate currently points to is
        // renamed.
        dataUpdate.setName("stopped");

    }

    /**
     * Receives callbacks for the native ad requested in loadFbNativeAd. Only onAdLoaded does any
     * work, and exceptions raised there are caught and printed.
     */
    class WeeklyAdListener implements AdListener {

        @Override
        public void onError(Ad ad, AdError adError) {
        }


        @Override
        public void onAdLoaded(Ad ad) {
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
