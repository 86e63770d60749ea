package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not the SDK itself; see README.md). */
public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
