/*
 * Plain holder for one row's already formatted date and usage strings.
 */
package com.Teldatro.internetspeedmeter.adapters;

import android.content.Context;

public class DataInfo {
    public String date;
    public String mobile;
    public String wifi;
    public String total;

    Context context;
}
