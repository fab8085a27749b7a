package com.Teldatro.internetspeedmeter.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;

import com.Teldatro.internetspeedmeter.R;
import com.Teldatro.internetspeedmeter.database.DataUsageDao;
import com.Teldatro.internetspeedmeter.globaldata.StoredData;
import com.Teldatro.internetspeedmeter.settings.SettingsStore;
import com.Teldatro.internetspeedmeter.utils.ConnectionUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The speed meter: once a second it reads the device's byte counters, shows the speed in its
 * notification and adds the Wi-Fi and mobile parts to today's counts, which it keeps in
 * "todaydata", in "monthdata" once the day is over, and in the usage table.
 */
public class UpdateServiceDemo extends Service {

    private static final String CHANNEL_ID = "speed_meter";
    private static final int NOTIFICATION_ID = 1;

    /** The key pattern of "monthdata", as WeeklyDataFragment reads it. */
    private final SimpleDateFormat monthKeyFormat = new SimpleDateFormat("MMM dd, yyyy");
    /** The date pattern of the usage table, as WeekDataAdapter reads it. */
    private final SimpleDateFormat tableDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

    private final Handler handler = new Handler();
    private NotificationManager notificationManager;
    private DataUsageDao dataUsageDao;
    private String day;
    /** The date whose row this service last wrote, so the table is not searched every second. */
    private String rowDate;
    private long lastTotalRx = -1, lastTotalTx, lastMobileRx, lastMobileTx;

    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            update();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        dataUsageDao = new DataUsageDao(this);

        // Loaded whatever StoredData.isSetData says: the weekly screen may have zeroed the
        // counts before this service ran.
        SharedPreferences todayData = getSharedPreferences("todaydata", Context.MODE_PRIVATE);
        day = todayData.getString("DATE", null);
        StoredData.wifiData = todayData.getLong("WIFI_DATA", 0);
        StoredData.mobileData = todayData.getLong("MOBILE_DATA", 0);
        StoredData.isSetData = true;
        startDayIfNew();
        startForeground(NOTIFICATION_ID, buildNotification(0, 0));
        handler.post(updateTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * The first reading only sets the baseline. Wi-Fi is what moved in all less what moved on
     * mobile.
     */
    private void update() {
        long totalRx = TrafficStats.getTotalRxBytes();
        long totalTx = TrafficStats.getTotalTxBytes();
        long mobileRx = TrafficStats.getMobileRxBytes();
        long mobileTx = TrafficStats.getMobileTxBytes();
        if (lastTotalRx >= 0) {
            long download = totalRx - lastTotalRx;
            long upload = totalTx - lastTotalTx;
            long mobile = mobileRx - lastMobileRx + mobileTx - lastMobileTx;
            startDayIfNew();
            StoredData.mobileData += mobile;
            StoredData.wifiData += download + upload - mobile;
            saveToday();
            notificationManager.notify(NOTIFICATION_ID, buildNotification(download, upload));
        }
        lastTotalRx = totalRx;
        lastTotalTx = totalTx;
        lastMobileRx = mobileRx;
        lastMobileTx = mobileTx;
    }

    /** Moves a finished day's counts into "monthdata" under that day's key and starts at zero. */
    private void startDayIfNew() {
        String today = monthKeyFormat.format(new Date());
        if (today.equals(day)) {
            return;
        }
        if (day != null) {
            try {
                JSONObject dayData = new JSONObject();
                dayData.put("WIFI_DATA", String.valueOf(StoredData.wifiData));
                dayData.put("MOBILE_DATA", String.valueOf(StoredData.mobileData));
                getSharedPreferences("monthdata", Context.MODE_PRIVATE).edit().putString(day, dayData.toString()).apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StoredData.setZero();
        }
        day = today;
    }

    private void saveToday() {
        getSharedPreferences("todaydata", Context.MODE_PRIVATE).edit()
                .putString("DATE", day)
                .putLong("WIFI_DATA", StoredData.wifiData)
                .putLong("MOBILE_DATA", StoredData.mobileData)
                .apply();

        String date = tableDateFormat.format(new Date());
        String mobileKb = String.valueOf(StoredData.mobileData / 1024.0);
        String wifiKb = String.valueOf(StoredData.wifiData / 1024.0);
        String totalKb = String.valueOf((StoredData.mobileData + StoredData.wifiData) / 1024.0);
        if (date.equals(rowDate) || dataUsageDao.getDates().contains(date)) {
            dataUsageDao.updateData(date, mobileKb, wifiKb, totalKb);
        } else {
            dataUsageDao.insertData(date, mobileKb, wifiKb, totalKb);
        }
        rowDate = date;
    }

    private Notification buildNotification(long download, long upload) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.speed_text, formatSpeed(download), formatSpeed(upload)))
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        StringBuilder text = new StringBuilder();
        if (SettingsStore.isTotalDataUsed()) {
            text.append(getString(R.string.today_usage_text, formatBytes(StoredData.mobileData), formatBytes(StoredData.wifiData)));
        }
        if (SettingsStore.isOperatorNameEnabled()) {
            text.append(text.length() > 0 ? ", " : "").append(networkName());
        }
        return builder.setContentText(text).build();
    }

    /** The Wi-Fi name on Wi-Fi, else the mobile operator's name. */
    private String networkName() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
        }
        return ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    /** Bytes in B, KB or MB, e.g. 1536 gives "1.5 KB". */
    public static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        } else if (bytes < 1024 * 1024) {
            return ConnectionUtils.roundDouble(bytes / 1024.0, 1) + " KB";
        }
        return ConnectionUtils.roundDouble(bytes / (1024.0 * 1024.0), 1) + " MB";
    }

    /** Bytes moved in one second, in B/s, KB/s or MB/s. */
    public static String formatSpeed(long bytesPerSecond) {
        return formatBytes(bytesPerSecond) + "/s";
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(updateTask);
        stopForeground(true);
        notificationManager.cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
