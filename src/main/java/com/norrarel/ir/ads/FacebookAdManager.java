/*
 * Loads and shows Facebook Audience Network interstitial, rewarded video and banner ads, and
 * reports interstitial closes and rewarded loads and closes to one registered
 * FacebookAdEventListener. The interstitial and rewarded ad objects are held in fields. Each is
 * replaced by destroying the old object and building a new one from an ad id string resource of
 * the passed Activity. loadFacebookInterstitialAd or loadFacebookRewardedAd must run before the
 * matching show method can show anything. The interstitial listener and the rewarded error handler
 * call their own load method again, so a fresh ad is requested after a dismissal or an error.
 * Banners are handled per call on an AdView and container supplied by the caller.
 */
package com.norrarel.ir.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.norrarel.ir.R;

public class FacebookAdManager {
    private final String TAG = "FacebookAdManager";
    /**
     * Replaced on every loadFacebookInterstitialAd call; it stays null until the first such call.
     */
    private InterstitialAd mInterstitialAd;
    private InterstitialAdListener mInterstitialAdListener;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Shared by all three ad kinds' callbacks; may be null, in which case events are only logged.
     */
    private FacebookAdEventListener facebookAdEventListener;
    /**
     * Shared instance built lazily by getInstance; the constructor is public, so separately built
     * instances with their own ad fields can also exist.
     */
    private static FacebookAdManager mInstance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static FacebookAdManager getInstance() {
        if (mInstance == null) mInstance = new FacebookAdManager();
        return mInstance;
    }

    public FacebookAdManager() {

    }

    /**
     * Requests an ad for the current interstitial, attaching the listener stored by
     * loadFacebookInterstitialAd; does nothing when no interstitial has been built yet or one is
     * already loaded.
     */
    public void loadInterstitialAd() {
        if (mInterstitialAd != null && !mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.loadAd(mInterstitialAd.buildLoadAdConfig().withAdListener(mInterstitialAdListener).build());
        }

    }

    /**
     * A rewarded ad that is already loaded is kept, so repeated calls do not throw away a ready
     * ad.
     */
    public void loadFacebookRewardedAd(final Activity activity) {
        // Create and load a new ad when none exists yet or the current one is not loaded
        if (rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded()) {
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy();
            }
            rewardedVideoAd = new RewardedVideoAd(activity, activity.getString(R.string.facebook_videoAdId));
            RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
                // Belongs to this listener, so each new RewardedVideoAd starts with false; it
                // becomes true only when the video plays to the end.
                private boolean videoCompleted;

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d("loadFacebookRewardedAd", "onError: " + adError.getErrorMessage());
                    // The failed ad is not loaded, so this call destroys it, builds a fresh
                    // RewardedVideoAd and tries again at once, with no delay or retry count.
                    loadFacebookRewardedAd(activity);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d("loadFacebookRewardedAd", "onAdLoaded");
                    if (facebookAdEventListener != null) {
                        facebookAdEventListener.onRewardedAdLoaded();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("loadFacebookRewardedAd", "onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("loadFacebookRewardedAd", "onLoggingImpression");
                }

                @Override
                public void onRewardedVideoCompleted() {
                    Log.d("loadFacebookRewardedAd", "onRewardedVideoCompleted");
                    // Recorded here and read on close, because the close callback itself carries
                    // no completion flag.
                    videoCompleted = true;
                }

                @Override
                public void onRewardedVideoClosed() {
                    Log.d("loadFacebookRewardedAd", "onRewardedVideoClosed");
                    if (facebookAdEventListener != null) {
                        // For example, a user who closes the ad before its completion callback
                        // fires produces "not completed".
                        facebookAdEventListener.onRewardedAdClosed(videoCompleted ? "completed" : "not completed");
                    }
                }


            };
            rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig()
                    .withAdListener(rewardedVideoAdListener)
                    .build());
        }

    }

    /**
     * Unlike the rewarded loader, this destroys and replaces the current interstitial even when it
     * is loaded, then builds a new listener that captures activity for later reloads.
     */
    public void loadFacebookInterstitialAd(final Activity activity) {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        mInterstitialAd = new InterstitialAd(activity, activity.getString(R.string.facebook_interstitialAdId));

        // Create listeners for the Interstitial Ad
        mInterstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.");

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
                if (facebookAdEventListener != null) {
                    facebookAdEventListener.onInterstitialAdClosed();
                }
                // A dismissed interstitial cannot be shown again, so it is destroyed and a new ad
                // object and listener are built and loaded for the next show.
                loadFacebookInterstitialAd(activity);

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                // A failed load rebuilds and reloads right away, through the same path as a
                // dismissal.
                loadFacebookInterstitialAd(activity);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        // Must come after the listener assignment, because loadInterstitialAd attaches
        // mInterstitialAdListener to the load request.
        loadInterstitialAd();
    }

    /**
     * Shows a loaded interstitial; otherwise it only asks for a load, so the caller sees no ad
     * from this call and must call again later.
     */
    public void showInterstitialAd() {
        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        } else {
            loadInterstitialAd();
        }
    }

    public void showFBBannerAd(final FrameLayout adContainer, AdView facebookAdView) {
        Log.d("FacebookBannerAdLogs", "showFBBannerAd");
        // The view is added before loading; the container's visibility is then set by the load
        // result, GONE on error and VISIBLE once loaded.
        adContainer.addView(facebookAdView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adContainer.setVisibility(View.GONE);
                Log.d("FacebookBannerAdLogs", "addError: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("FacebookBannerAdLogs", "onAdLoaded");
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        facebookAdView.loadAd(facebookAdView.buildLoadAdConfig()
                .withAdListener(adListener)
                .build());
    }

    /**
     * Does nothing when no rewarded ad is loaded; no load is requested here.
     */
    public void showRewardedVideoAd() {

        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and passing null stops all
     * notifications.
     */
    public void setAdClosedListener(FacebookAdEventListener facebookAdEventListener) {
        this.facebookAdEventListener = facebookAdEventListener;
    }

    /**
     * Accepts null; the container holding the view is left unchanged.
     */
    public void destroyBannerAd(AdView adView) {
        if (adView != null) {
            adView.destroy();
        }
    }

    public interface FacebookAdEventListener {
        void onInterstitialAdClosed();

        void onRewardedAdLoaded();

        /**
         * result is either "completed" or "not completed", as set by the rewarded listener's close
         * callback.
         */
        void onRewardedAdClosed(String result);
    }
}
