package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/** Stand-in for the Google Mobile Ads SDK (not the SDK itself; see README.md). */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
