// Stand-in for the Facebook Audience Network SDK (stubs/): no network, no real ads.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** The AdChoices mark: a plain word. */
public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
