package com.Teldatro.internetspeedmeter.globaldata;

/**
 * Today's byte counts, kept by UpdateServiceDemo and saved by it in "todaydata".
 */
public class StoredData {
    public static boolean isSetData;
    public static long wifiData;
    public static long mobileData;

    /** Starts a new day's counts. */
    public static void setZero() {
        wifiData = 0;
        mobileData = 0;
        isSetData = true;
    }
}
