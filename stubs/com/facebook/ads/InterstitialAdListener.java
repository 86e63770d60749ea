package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK (not the SDK itself; see README.md). */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
