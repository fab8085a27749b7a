// Stand-in for the Facebook Audience Network SDK (stubs/): no network, no real ads.
package com.facebook.ads;

/** Any ad unit of the stand-in: a banner, a native ad or an interstitial. */
public interface Ad {
}
