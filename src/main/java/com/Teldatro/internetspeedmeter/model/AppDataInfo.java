package com.Teldatro.internetspeedmeter.model;

import android.graphics.drawable.Drawable;

/**
 * One app's row on the app data usage screen. dataUsage is {received, sent} in MiB.
 */
public class AppDataInfo {
    private String appName;
    private Drawable appIcon;
    private double[] dataUsage;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public double[] getDataUsage() {
        return dataUsage;
    }

    public void setDataUsage(double[] dataUsage) {
        this.dataUsage = dataUsage;
    }
}
