/*
 * Stand-in for Google Mobile Ads' banner listener. The stand-in banner never fills, so it is
 * never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
