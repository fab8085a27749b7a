/*
 * BaseAdapter for list-style views that fills the shared usage row layout from a list of DataInfo.
 * Each getView call builds a row and copies the date, Wi-Fi, mobile and total strings into it
 * unchanged. The list is kept by reference in a public field.
 */
package com.Teldatro.internetspeedmeter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Teldatro.internetspeedmeter.R;

import java.util.List;

public class WeekDataListAdapter extends BaseAdapter {

    private Context context;
    public List<DataInfo> dataList;

    LayoutInflater layoutInflater;

    public WeekDataListAdapter(Context context, List<DataInfo> dataList) {
        this.context = context;
        this.dataList = dataList;

        // The inflater is created once from the constructor's context and used for every row.
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count reflects the list's size at the time of each call.
        return this.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used here, so every call inflates and looks up a new row view.
        View view = layoutInflater.inflate(R.layout.data_usage_monthly_item, parent,false);

        TextView tvDate = view.findViewById(R.id.tvDate);
        TextView tvWiFiData = view.findViewById(R.id.tvWiFiData);
        TextView tvMobileData = view.findViewById(R.id.tvMobileData);
        TextView tvTotalData = view.findViewById(R.id.tvTotalData);

        DataInfo dataInfo = dataList.get(position);

        tvDate.setText(dataInfo.date);
        tvWiFiData.setText(dataInfo.wifi);
        tvMobileData.setText(dataInfo.mobile);
        tvTotalData.setText(dataInfo.total);

        return view;
    }
}
