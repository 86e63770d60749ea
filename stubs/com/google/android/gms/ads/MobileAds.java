package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Stand-in for the Google Mobile Ads SDK (not the SDK itself; see README.md). */
public class MobileAds {
    private static RequestConfiguration requestConfiguration;

    public static String getVersion() {
        return "stand-in";
    }

    /**
     * Here completes at once without initializing anything, unlike the real SDK.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        FullScreenAd.post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
