/*
 * RecyclerView adapter that shows one row per date from four parallel lists: date strings and
 * mobile, Wi-Fi and total usage amounts, all read at the same position. Binding rounds each
 * amount, switches it from KB to MB at 1024 and splits the date into three lines. It also marks
 * the row whose date equals today, formatted once at construction. Per-row values pass through
 * shared instance fields rather than locals, so each bind overwrites the previous row's numbers
 * and units.
 */
package com.Teldatro.internetspeedmeter.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Teldatro.internetspeedmeter.R;
import com.Teldatro.internetspeedmeter.utils.ConnectionUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeekDataAdapter extends RecyclerView.Adapter<WeekDataAdapter.WeekDataViewHolder> {
    private Context context;
    private double totalDisplay;
    private double wifiDisplay;
    private double mobileDisplay;
    private List<Double> mobileList;
    private List<Double> wifiList;
    private List<Double> totalList;
    private List<String> dates;
    private DateFormat dateFormat;
    private double totalKb;
    private double wifiKb;
    private double mobileKb;
    private double totalMb;
    private double wifiMb;
    private double mobileMb;
    private String wifiUnit = "KB";
    private String mobileUnit = "KB";
    private String totalUnit = "KB";

    private String today;

    /**
     * The lists must be equally long and aligned by index. getItemCount counts only dates, so a
     * shorter usage list makes binding throw IndexOutOfBoundsException. today uses the same
     * dd-MMM-yyyy US pattern the date strings are compared with, and it is computed once, so it
     * stays fixed while this adapter lives.
     */
    public WeekDataAdapter(Context context, List<String> date, List<Double> mobileList, List<Double> wifiList, List<Double> totalList) {
        this.context = context;
        this.dates = date;
        this.mobileList = mobileList;
        this.wifiList = wifiList;
        this.totalList = totalList;
        dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        today = dateFormat.format(new Date());
    }

    @Override
    public int getItemCount() {
        return this.dates.size();
    }

    @Override
    public WeekDataViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(WeekDataViewHolder weekDataViewHolder, int i) {
        // Each amount goes through ConnectionUtils.roundDouble with 2 before the threshold checks,
        // so the comparisons use that result.
        wifiKb = wifiList.get(i);
        mobileKb = mobileList.get(i);
        totalKb = totalList.get(i);
        wifiKb = ConnectionUtils.roundDouble(wifiKb, 2);
        mobileKb = ConnectionUtils.roundDouble(mobileKb, 2);
        totalKb = ConnectionUtils.roundDouble(totalKb, 2);

        // ##################### For Total Calculation ###################### //
        if (totalKb >= 1024) {
            // then convert to mb
            totalMb = totalKb /1024;
            // Example: 1536 KB is at least 1024, so 1536 / 1024 = 1.5 and the cell reads 1.5 over
            // MB. A value of 1023.5 stays in KB.
            totalDisplay = ConnectionUtils.roundDouble(totalMb, 2);
            totalUnit = "MB";

        } else {
            // then show kb

            totalDisplay = ConnectionUtils.roundDouble(totalKb, 2);
            // Both branches set the unit, because the unit fields are shared across rows and would
            // otherwise keep the previous row's MB.
            totalUnit = "KB";
        }

        // ##################### For Wifi Calculation ###################### //
        if (wifiKb >= 1024) {
            // then convert to mb
            wifiMb = wifiKb /1024;
            // Same 1024 threshold and two-place display as the total, applied to Wi-Fi.
            wifiDisplay = ConnectionUtils.roundDouble(wifiMb, 2);
            wifiUnit = "MB";

        } else {
            // then show kb
            wifiDisplay = ConnectionUtils.roundDouble(wifiKb, 2);
            wifiUnit = "KB";
        }
        // ##################### For Mobile Calculation ###################### //
        if (mobileKb >= 1024) {
            // then convert to mb
            mobileMb = mobileKb /1024;
            // Same rule for mobile data.
            mobileDisplay = ConnectionUtils.roundDouble(mobileMb, 2);
            mobileUnit = "MB";

        } else {
            // then show kb
            mobileDisplay = ConnectionUtils.roundDouble(mobileKb, 2);
            mobileUnit = "KB";
        }

        // ########################################################### //
        weekDataViewHolder.tvWiFiData.setText(wifiDisplay + "\n" + wifiUnit);
        // Each cell shows the number over its unit. The double uses Java's default text form, so a
        // whole value such as 2 appears as 2.0.
        weekDataViewHolder.tvTotalData.setText(totalDisplay + "\n" + totalUnit);
        weekDataViewHolder.tvMobileData.setText(mobileDisplay + "\n" + mobileUnit);

        // ######################## For Date ############################## //
        String[] dateSplit = dates.get(i).split("-");
        // Expects the date string to split on dashes into day, month and year, as the dd-MMM-yyyy
        // pattern gives. The month is upper-cased and each part goes on its own line. A string
        // with fewer than three parts throws ArrayIndexOutOfBoundsException.
        String day = dateSplit[0], month = dateSplit[1];
        weekDataViewHolder.tvDate.setText(day + "\n" + month.toUpperCase() + "\n" + dateSplit[2]);

        // ######################## Make current date visible ############################## //
        if (dates.get(i).equals(today)) {
            // Only the row equal to today shows the marker, in the primary color. Every other row
            // sets it INVISIBLE, which keeps its layout space and clears a marker a recycled
            // holder may still show.
            weekDataViewHolder.viewStatue.setVisibility(View.VISIBLE);
            weekDataViewHolder.viewStatue.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        }
        else {
            weekDataViewHolder.viewStatue.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inflates the row without attaching it, because RecyclerView adds the view to the parent
     * itself. viewType is ignored, so every row uses one layout.
     */
    public WeekDataViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new WeekDataViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.data_usage_monthly_item, parent, false));
    }

    /**
     * Looks up the row's views once at creation so binding does not search the hierarchy each
     * time.
     */
    public class WeekDataViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDate;
        public TextView tvTotalData;
        public TextView tvWiFiData;
        public TextView tvMobileData;
        public View viewStatue;
        final WeekDataAdapter adapter;

        public WeekDataViewHolder(WeekDataAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            this.tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            this.tvWiFiData = (TextView) itemView.findViewById(R.id.tvWiFiData);
            this.tvMobileData = (TextView) itemView.findViewById(R.id.tvMobileData);
            this.tvTotalData = (TextView) itemView.findViewById(R.id.tvTotalData);
            this.viewStatue = itemView.findViewById(R.id.viewStatue);

        }
    }
}
