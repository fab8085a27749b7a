/*
 * Adds a non-focusable overlay at the top end of the screen and drives it with a Runnable on a
 * main-thread Handler that posts itself again every 1000 ms. Each run compares the device's total
 * received and sent byte counts with the previous run and formats the differences with
 * UpdateServiceDemo.formatSpeed.
 */
package com.Teldatro.internetspeedmeter.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.Teldatro.internetspeedmeter.R;

/**
 * The floating speed widget: a small view over other apps showing the download and upload speed,
 * updated once a second. FragmentSettings.stopOverlayService removes the view and clears the
 * static fields, so onDestroy only stops the updates.
 */
public class OverlayService extends Service {

    public static WindowManager windowManager;
    public static View overlayView;

    private final Handler handler = new Handler();
    private TextView speedText;
    /**
     * lastRx of -1 means no reading yet, so the first run only records a baseline instead of
     * showing all traffic since boot; for example, received counts of 5000 then 6536 give 1536 B,
     * shown as 1.5 KB/s.
     */
    private long lastRx = -1, lastTx;

    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            long rx = TrafficStats.getTotalRxBytes();
            long tx = TrafficStats.getTotalTxBytes();
            if (lastRx >= 0) {
                speedText.setText("\u2193 " + UpdateServiceDemo.formatSpeed(rx - lastRx)
                        + "\n\u2191 " + UpdateServiceDemo.formatSpeed(tx - lastTx));
            }
            lastRx = rx;
            lastTx = tx;
            // The loop keeps running until onDestroy removes the pending callback.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        overlayView = LayoutInflater.from(this).inflate(R.layout.overlay_speed, null);
        // The overlay layout's root view must be the TextView itself.
        speedText = (TextView) overlayView;
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE lets key input go to the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(overlayView, params);
        handler.post(updateTask);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(updateTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
