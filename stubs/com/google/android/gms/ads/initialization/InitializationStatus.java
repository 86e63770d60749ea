package com.google.android.gms.ads.initialization;

/** Stand-in for the Google Mobile Ads SDK (not the SDK itself; see README.md). */
public interface InitializationStatus {
}
