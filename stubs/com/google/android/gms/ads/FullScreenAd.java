package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.function.Consumer;

/** Stand-in for the Google Mobile Ads SDK (not the SDK itself; see README.md). What its full-screen formats
 * share: a load and a show answer later, on the main looper; no ad is fetched or drawn.
 */
public abstract class FullScreenAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    protected static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** onAdLoaded with the new ad, or onAdFailedToLoad when the ad unit id is empty. */
    protected static <T> void answerLoad(String adUnitId, T ad, AdLoadCallback<T> callback) {
        post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid request: empty ad unit id"));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    /** Shown, impression, the reward (rewarded formats), then dismissed, each to the callback set by then. */
    protected void present(OnUserEarnedRewardListener rewardListener) {
        report(FullScreenContentCallback::onAdShowedFullScreenContent);
        report(FullScreenContentCallback::onAdImpression);
        if (rewardListener != null) {
            post(() -> rewardListener.onUserEarnedReward(new RewardItem() {
            }));
        }
        report(FullScreenContentCallback::onAdDismissedFullScreenContent);
    }

    private void report(Consumer<FullScreenContentCallback> event) {
        post(() -> {
            if (fullScreenContentCallback != null) {
                event.accept(fullScreenContentCallback);
            }
        });
    }
}
