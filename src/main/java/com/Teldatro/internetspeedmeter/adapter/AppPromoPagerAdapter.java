/*
 * Fills a ViewPager with promo image pages, one per drawable resource id in the supplied list, and
 * makes each image open a store listing when tapped. instantiateItem inflates pager_item, sets the
 * image for its position, wires the click handler and adds the page to the container. destroyItem
 * removes that same view, and isViewFromObject matches a page against the object instantiateItem
 * returned. The click handler picks a package name by page position, tries the market: scheme
 * first and falls back to a web URL when no activity can handle it.
 */
package com.Teldatro.internetspeedmeter.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Teldatro.internetspeedmeter.R;

import java.util.ArrayList;

public class AppPromoPagerAdapter extends PagerAdapter {

    /**
     * Used both to inflate pages and to start the store activity from a click.
     */
    private Context context;

    /**
     * Drawable resource ids in page order; its size is the page count and a page's position
     * indexes into it.
     */
    private ArrayList<Integer> promoImages;

    public AppPromoPagerAdapter(Context context, ArrayList<Integer> promoImages) {
        this.context = context;
        this.promoImages = promoImages;
    }

    @Override
    public int getCount() {
        return promoImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the inflated view itself, so an identity check is enough; the cast
        // requires the pager_item root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.pager_item, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.img_pager_item);
        imageView.setImageResource(promoImages.get(position));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each page opens the store listing of the app it shows
                String packageName = null;
                // Position 3 points at this app's own package, while positions 0 to 2 map to fixed
                // package names.
                if (position == 3) {
                    packageName = context.getPackageName();
                } else if (position == 2) {
                    packageName = "com.example.sarkarinaukrihindi";
                } else if (position == 1) {
                    packageName = "com.example.sarkarinaukri";
                } else if (position == 0) {
                    packageName = "com.indianrojgar";
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                // NO_HISTORY keeps the store screen off the back stack once the user leaves it,
                // and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // The web fallback uses the same package id but is started without the flags
                    // set above.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });


        // PagerAdapter expects instantiateItem to add the page to the container itself; the
        // returned view then serves as the key for isViewFromObject and destroyItem.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

}
