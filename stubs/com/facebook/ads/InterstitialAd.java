package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network SDK (not the SDK itself; see README.md). Showing reports
 * displayed, the impression, then dismissed.
 */
public class InterstitialAd extends Ad {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public boolean show() {
        InterstitialAdListener listener = (InterstitialAdListener) adListener;
        post(() -> listener.onInterstitialDisplayed(this));
        use();
        post(() -> listener.onInterstitialDismissed(this));
        return true;
    }
}
