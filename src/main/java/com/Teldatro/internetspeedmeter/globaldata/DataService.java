package com.Teldatro.internetspeedmeter.globaldata;

/**
 * Shared flag: set while the weekly screen is showing live figures.
 */
public class DataService {
    public static boolean notification_status;
}
