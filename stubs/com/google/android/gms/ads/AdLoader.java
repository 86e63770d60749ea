package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/** Stand-in for the Google Mobile Ads SDK (not the SDK itself; see README.md). Loads native
 * ads: the answer comes later, on the main looper.
 */
public class AdLoader {
    private final String adUnitId;
    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    private NativeAdOptions nativeAdOptions;
    private AdListener adListener = new AdListener() {
    };

    AdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Ignores the request and native options and gives every nonempty ad unit id a fixed test ad;
     * the real SDK fetches one over the network.
     */
    public void loadAd(AdRequest adRequest) {
        FullScreenAd.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                adListener.onAdFailedToLoad(new LoadAdError(1, "Invalid request: empty ad unit id"));
            } else {
                nativeAdLoadedListener.onNativeAdLoaded(new NativeAd());
                adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private final AdLoader adLoader;

        public Builder(Context context, String adUnitId) {
            adLoader = new AdLoader(adUnitId);
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            adLoader.nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            adLoader.nativeAdOptions = options;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adLoader.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return adLoader;
        }
    }
}
