/*
 * Stand-in for Google Mobile Ads' reward of a watched video.
 */
package com.google.android.gms.ads.reward;

/**
 * Has no getType, unlike the real interface.
 */
public interface RewardItem {

    int getAmount();
}
