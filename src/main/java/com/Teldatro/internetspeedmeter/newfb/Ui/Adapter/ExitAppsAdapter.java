/*
 * Shows ImageUploadInfo entries as RecyclerView items, each with a remotely loaded image, a name
 * and two blinking promo views. onBindViewHolder loads the image URL through the image loader held
 * by MainApp, using the options from getDisplayImageOptions. It tags the image with the row
 * position before attaching the caller's click listener, so that one shared listener can read the
 * tag to tell which entry was tapped.
 */
package com.Teldatro.internetspeedmeter.newfb.Ui.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.Teldatro.internetspeedmeter.MainApp;
import com.Teldatro.internetspeedmeter.R;
import com.Teldatro.internetspeedmeter.newfb.Ui.Model.ImageUploadInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ExitAppsAdapter extends RecyclerView.Adapter<ExitAppsAdapter.ViewHolder> {

    /**
     * Kept by reference as passed in; changes to it appear only after the adapter is notified.
     */
    List<ImageUploadInfo> MainImageUploadInfoList;

    /**
     * A single listener instance serves every row's image and tells rows apart only by the view
     * tag.
     */
    View.OnClickListener onClickListener;

    Context context;

    public ExitAppsAdapter(Context context, List<ImageUploadInfo> TempList, View.OnClickListener onClickListener) {

        this.MainImageUploadInfoList = TempList;

        this.context = context;

        this.onClickListener = onClickListener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custome_new_release, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, final int position) {

        ImageUploadInfo UploadInfo = MainImageUploadInfoList.get(position);

        MainApp.getInstance().getImageLoader().displayImage(UploadInfo.getImageURL(), Viewholder.imageView, getDisplayImageOptions());

        Viewholder.tvName.setText(UploadInfo.imageName);

        // The tag is reset on every bind because holders are recycled; a stale tag would make the
        // listener act on the wrong entry.
        Viewholder.imageView.setTag(position);
        Viewholder.imageView.setOnClickListener(onClickListener);

        // Alpha goes from 0 to 1 over 800 ms, then reverses and repeats forever after a 20 ms
        // offset, which makes the view blink. Each bind starts a fresh animation on the view.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(800); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        Viewholder.tvInstall.startAnimation(anim);


        // A separate Animation instance with the same settings drives ivAds.
        Animation anim1 = new AlphaAnimation(0.0f, 1.0f);
        anim1.setDuration(800); //You can manage the blinking time with this parameter
        anim1.setStartOffset(20);
        anim1.setRepeatMode(Animation.REVERSE);
        anim1.setRepeatCount(Animation.INFINITE);
        Viewholder.ivAds.startAnimation(anim1);
    }

    @Override
    public int getItemCount() {

        return MainImageUploadInfoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView ivAds;
        public TextView tvName, tvInstall;

        public ViewHolder(View itemView) {

            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            ivAds = (ImageView) itemView.findViewById(R.id.ivAds);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvInstall = (TextView) itemView.findViewById(R.id.tvInstall);

            // The selected state lets a marquee ellipsize, if the layout sets one, scroll the
            // name.
            tvName.setSelected(true);
        }
    }


    /**
     * Caches in memory and on disk and shows ic_loading while loading, on failure and for an empty
     * URI. resetViewBeforeLoading clears a recycled row's old image, EXIF orientation is honoured,
     * radius 0 keeps square corners, and RGB_565 drops alpha to halve memory per pixel. A new
     * options object is built on each bind.
     */
    public DisplayImageOptions getDisplayImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_loading)
                .showImageOnFail(R.drawable.ic_loading)
                .showImageOnLoading(R.drawable.ic_loading).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }
}
