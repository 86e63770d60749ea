package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Stand-in for the Facebook Audience Network SDK (not the SDK itself; see README.md). What its ads
 * share: a load answers later, on the main looper, onAdLoaded, or onError for an empty placement id.
 */
public abstract class Ad {
    private final String placementId;
    private boolean loaded;
    protected AdListener adListener;

    protected Ad(String placementId) {
        this.placementId = placementId;
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        adListener = config.adListener;
        post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                adListener.onError(this, new AdError(1001, "No fill: empty placement id"));
            } else {
                loaded = true;
                onLoaded();
                adListener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        loaded = false;
    }

    protected void onLoaded() {
    }

    /** A shown ad is used up. */
    protected void use() {
        loaded = false;
        post(() -> adListener.onLoggingImpression(this));
    }

    protected static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static class LoadAdConfig {
        private AdListener adListener;

        public LoadAdConfig withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
