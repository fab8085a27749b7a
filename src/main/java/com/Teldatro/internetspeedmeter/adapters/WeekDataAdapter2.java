/*
 * RecyclerView adapter that copies each DataInfo's preformatted date, Wi-Fi, mobile and total
 * strings into the same row layout WeekDataAdapter uses. It does no unit conversion and sets no
 * today marker. The list is kept by reference in a public field. Callers who change it must call
 * the adapter's notify methods so RecyclerView redraws.
 */
package com.Teldatro.internetspeedmeter.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Teldatro.internetspeedmeter.R;

import java.util.List;

public class WeekDataAdapter2 extends RecyclerView.Adapter<WeekDataAdapter2.WeekDataHolder> {

    private Context context;
    public List<DataInfo> dataList;

    public WeekDataAdapter2(Context context, List<DataInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, read on each call.
        return this.dataList.size();
    }

    @Override
    public WeekDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned row view itself.
        return new WeekDataHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.data_usage_monthly_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WeekDataHolder holder, int position) {
        DataInfo dataInfo = dataList.get(position);

        // Logs the date being bound under the MyLog tag. The four strings are then shown exactly
        // as stored, with no formatting.
        Log.d("MyLog" , "DataInfo date : " + dataList.get(position).date) ;
        holder.tvDate.setText(dataInfo.date);
        holder.tvWiFiData.setText(dataInfo.wifi);
        holder.tvMobileData.setText(dataInfo.mobile);
        holder.tvTotalData.setText(dataInfo.total);
    }

    public class WeekDataHolder extends RecyclerView.ViewHolder
    {
        public TextView tvDate;
        public TextView tvTotalData;
        public TextView tvWiFiData;
        public TextView tvMobileData;
        public View viewStatue;
        final WeekDataAdapter2 weekDataAdapter2;

        /**
         * Finds the row's text views and marker once so each bind only sets text.
         */
        public WeekDataHolder(WeekDataAdapter2 weekDataAdapter2, View itemView) {
            super(itemView);
            this.weekDataAdapter2 = weekDataAdapter2;
            this.tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            this.tvWiFiData = (TextView) itemView.findViewById(R.id.tvWiFiData);
            this.tvMobileData = (TextView) itemView.findViewById(R.id.tvMobileData);
            this.tvTotalData = (TextView) itemView.findViewById(R.id.tvTotalData);
            this.viewStatue = itemView.findViewById(R.id.viewStatue);

        }
    }

}
