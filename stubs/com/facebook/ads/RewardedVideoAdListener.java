package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK (not the SDK itself; see README.md). */
public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
