/*
 * Binds a list of AppDataInfo records to RecyclerView rows that show each app's name, icon and
 * uploaded and downloaded amounts. onCreateViewHolder delegates to newViewHolder, which inflates
 * app_data_usage_item and caches its child views in a DataUsageViewHolder. onBindViewHolder then
 * fills those cached views from the record at the row's position.
 */
package com.Teldatro.internetspeedmeter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Teldatro.internetspeedmeter.R;
import com.Teldatro.internetspeedmeter.model.AppDataInfo;

import java.util.ArrayList;

public class DataUsageAdapter extends RecyclerView.Adapter<DataUsageAdapter.DataUsageViewHolder> {

    private Context context;

    private ArrayList<AppDataInfo> appDataList;

    public DataUsageAdapter(Context context, ArrayList<AppDataInfo> list) {
        this.context = context;
        appDataList = list;
    }

    @Override
    public int getItemCount() {
        return appDataList.size();
    }


    @Override
    public DataUsageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(DataUsageViewHolder holder, final int position) {
        // The app name is shown upper-cased.
        holder.tvAppName.setText(appDataList.get(position).getAppName().toUpperCase());
        // Index 1 of getDataUsage() is shown as uploaded and index 0 as downloaded, each with two
        // decimals and an MB suffix; for example, 3.456 becomes "UPLOADED : 3.46 MB".
        // String.format uses the default locale, so the decimal separator can be a comma.
        holder.tvUploaded.setText("UPLOADED : " + String.format("%.2f",appDataList.get(position).getDataUsage()[1]) + " MB");
        holder.tvDownloaded.setText("DOWNLOADED : " + String.format("%.2f",appDataList.get(position).getDataUsage()[0]) + " MB");
        holder.ivAppIcon.setImageDrawable(appDataList.get(position).getAppIcon());
    }

    /**
     * Inflates with the parent's context rather than the stored one; attachToRoot is false because
     * RecyclerView attaches rows itself.
     */
    public DataUsageAdapter.DataUsageViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new DataUsageAdapter.DataUsageViewHolder(this, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_data_usage_item, parent, false));
    }

    public class DataUsageViewHolder extends RecyclerView.ViewHolder {

        final DataUsageAdapter adapter;

        public TextView tvAppName, tvUploaded, tvDownloaded;

        public ImageView ivAppIcon;

        public DataUsageViewHolder(DataUsageAdapter adapter, View itemView) {
            super(itemView);

            this.adapter = adapter;

            // Child views are looked up once per holder, so a rebind reuses them without searching
            // the view tree again.
            tvAppName = (TextView) itemView.findViewById(R.id.tvAppName);

            tvUploaded = (TextView) itemView.findViewById(R.id.tvUploaded);

            tvDownloaded = (TextView) itemView.findViewById(R.id.tvDownloaded);

            ivAppIcon = (ImageView) itemView.findViewById(R.id.ivAppIcon);

        }
    }
}
