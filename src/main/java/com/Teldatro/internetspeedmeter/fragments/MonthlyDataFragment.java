/*
 * Reads the dates and the mobile, Wi-Fi and total figures from DataUsageDao once, when the view is
 * made, and hands the four lists to WeekDataAdapter in a vertical list. Rows that
 * UpdateServiceDemo writes afterwards appear only when the view is made again.
 */
package com.Teldatro.internetspeedmeter.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Teldatro.internetspeedmeter.MainApp;
import com.Teldatro.internetspeedmeter.R;
import com.Teldatro.internetspeedmeter.adapters.WeekDataAdapter;
import com.Teldatro.internetspeedmeter.database.DataUsageDao;

/**
 * Lists every day stored in the usage table, one row a day, with today's row marked.
 */
public class MonthlyDataFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_month_data, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewMonthData);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DataUsageDao dao = new DataUsageDao(getActivity());
        recyclerView.setAdapter(new WeekDataAdapter(getActivity(), dao.getDates(), dao.getMobileDataList(),
                dao.getWifiDataList(), dao.getTotalDataList()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so coming back to this screen counts as another view.
        MainApp.getInstance().trackScreenView("MonthData Fragment");
    }
}
