/*
 * Keeps the ad in a static field so the load started here outlives this activity, and finishes
 * itself so Back from MainActivity does not return here.
 */
package com.Teldatro.internetspeedmeter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.Teldatro.internetspeedmeter.R;
import com.facebook.ads.InterstitialAd;

/**
 * The launcher: loads the interstitial that the weekly screen shows, then opens MainActivity.
 */
public class SplashScreenActivity extends AppCompatActivity {

    public static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application context, since the ad is held past this activity's end.
        interstitialAd = new InterstitialAd(getApplicationContext(), getString(R.string.fb_interstitial));
        interstitialAd.loadAd();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
