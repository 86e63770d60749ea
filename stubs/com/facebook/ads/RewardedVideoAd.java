package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network SDK (not the SDK itself; see README.md). Showing reports
 * the impression, the video completed, then closed.
 */
public class RewardedVideoAd extends Ad {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public boolean show() {
        RewardedVideoAdListener listener = (RewardedVideoAdListener) adListener;
        use();
        post(listener::onRewardedVideoCompleted);
        post(listener::onRewardedVideoClosed);
        return true;
    }
}
