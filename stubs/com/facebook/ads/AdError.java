// Stand-in for the Facebook Audience Network SDK (stubs/): no network, no real ads.
package com.facebook.ads;

/** The stand-in never fails a load, so it never hands one of these on. */
public class AdError {
}
