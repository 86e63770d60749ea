/*
 * Loads, holds and shows Google Mobile Ads banner, interstitial, rewarded, rewarded interstitial
 * and native ads through one lazily created shared instance. Each load method starts an
 * asynchronous SDK request, and its callback stores the result in a field. The show methods read
 * that field and clear it when the ad is dismissed or fails to show. On dismissal, each of the
 * three full-screen kinds starts its next load itself. One refresh timestamp is shared by the
 * interstitial, rewarded and rewarded-interstitial loads, so a refresh of one kind uses up the
 * three-minute window for the others. The banner view outlives any one activity: it is moved
 * between containers until releaseAdmobBannerAd destroys it.
 */
package com.norrarel.ir.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.norrarel.ir.R;
import com.norrarel.ir.interfaces.InterAdListener;
import com.norrarel.ir.interfaces.RewardAdCloseListener;

import java.util.Objects;

public class AdMobAdManager {
    /**
     * Kept across calls so that a later loadAdmobBanner moves the existing view instead of
     * requesting a new ad; only releaseAdmobBannerAd sets it back to null.
     */
    AdView bannerAdView;
    private static final String TAG = "AdMobAdManager";
    /**
     * Holds the listener from the most recent showRewardedVideoAd call; it is replaced even when
     * no ad is held and nothing is shown.
     */
    private RewardAdCloseListener rewardAdCloseListener;
    /**
     * For this field and the next two, null means no ad is held; only load callbacks set them, and
     * show callbacks or releaseAdmobAds clear them.
     */
    private RewardedAd mRewardedAd;
    private RewardedInterstitialAd mRewardedInterstitialAd;
    private InterstitialAd mInterstitialAd;
    private InterAdListener interstitialAdListener;
    /**
     * Created on the first getInstance call and kept afterwards, so every caller shares the same
     * ad fields and refresh timer.
     */
    private static AdMobAdManager mInstance;
    /**
     * The native ad currently placed in a container; it is destroyed when a newer one arrives, so
     * at most one is held.
     */
    private NativeAd mAdmobNativeAd;
    /**
     * Starting at 0 makes the first admobRefreshAds call return true, because the current epoch
     * time minus 0 is far above 180000.
     */
    private long lastRefreshTime = 0;

    public static AdMobAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new AdMobAdManager();
        }
        return mInstance;
    }

    /**
     * Requires the activity's layout to contain admob_banner_view_container. The first call
     * creates the view and requests an ad. Later calls only move the existing view into this
     * activity's container and make no new request.
     */
    public void loadAdmobBanner(Activity activity) {
        FrameLayout bannerContainer = activity.findViewById(R.id.admob_banner_view_container);

        if (bannerAdView == null) {
            // Create AdView
            bannerAdView = new AdView(activity);
            bannerAdView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
            bannerAdView.setAdSize(AdSize.BANNER);

            AdRequest adRequest = new AdRequest.Builder().build();
            // The view is added before the ad loads; the listener below shows or hides the
            // container that holds the view at that time, which a reuse may have changed.
            bannerContainer.addView(bannerAdView);
            // Add listener
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("AdMobBanner", "Ad loaded successfully");
                    ((View) bannerAdView.getParent()).setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {

                    Log.e("AdMobBanner", "Ad request failed: " + loadAdError.getMessage());
                    ((View) bannerAdView.getParent()).setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                    Log.d("AdMobBanner", "Ad opened");
                }

                @Override
                public void onAdClicked() {
                    Log.d("AdMobBanner", "Ad clicked");
                }

                @Override
                public void onAdClosed() {
                    Log.d("AdMobBanner", "Ad closed");
                }
            });

            // Load the ad
            bannerAdView.loadAd(adRequest);

        } else {

            // Detach old parent if it exists
            if (bannerAdView.getParent() != null) {
                ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
            }
            // The view is detached from its previous container first, because a view that still
            // has a parent cannot be added to another ViewGroup.
            bannerContainer.addView(bannerAdView);
            // Visibility is set directly here, because the listener above runs only when a request
            // finishes, not when the view is reused.
            bannerContainer.setVisibility(View.VISIBLE);

            Log.d("AdMobBanner", "AdView reused; made visible");

        }

    }

    /**
     * Because of short-circuit evaluation, admobRefreshAds is consulted only when an ad is already
     * held. For example, if an ad is held and the last refresh was 60 s ago, the load is skipped;
     * at 200 s the timer returns true and a new ad replaces the held one when it arrives.
     */
    public void loadAdmobInterAd(Activity activity) {
        if (mInterstitialAd == null || admobRefreshAds()) {
            Log.d ("AdMobAdManagerInterLogs", "loadAdmobInterAd");

            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(
                    activity,"YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            AdMobAdManager.this.mInterstitialAd = interstitialAd;
                            Log.d("AdMobAdManagerInterLogs", "Admob Interstitial ad successfully loaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // A failed load leaves any previously held interstitial in place, so a
                            // failed refresh does not discard a usable ad.
                            Log.d ("AdMobAdManagerInterLogs", "onAdFailedToLoad: "+loadAdError.getMessage());
                        }
                    });
        } else {
            Log.d("AdMobAdManagerInterLogs", "Interstitial ad already loaded, skipping load.");
        }
    }

    /**
     * Follows the same rule as loadAdmobInterAd: it skips the load while an ad is held unless the
     * shared refresh window has opened.
     */
    public void loadRewardVideoAd(Activity activity) {
        if (mRewardedAd == null || admobRefreshAds()) {
            Log.d(TAG, "loadRewardVideoAd");
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(
                    activity,
                    "YOUR_ADMOB_REWARDED_AD_UNIT_ID",
                    adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // As with the interstitial, a failure leaves mRewardedAd unchanged.
                            Log.d(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                            Log.d(TAG, "Failed to load rewarded video ad.");
                        }

                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            AdMobAdManager.this.mRewardedAd = rewardedAd;
                            Log.d(TAG, "rewardAd: Ad was loaded.");
                            Log.d(TAG, "Rewarded video ad successfully loaded.");
                        }
                    });
        } else {
            Log.d(TAG, "Rewarded video ad already loaded, skipping load.");
        }
    }


    /**
     * Uses the same skip-unless-refresh rule as the other two full-screen loads, and shares their
     * timestamp.
     */
    public void loadRewardInterVideoAd(Activity activity) {
        if (mRewardedInterstitialAd == null || admobRefreshAds()) {
            Log.d(TAG, "loadRewardVideoAd");
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedInterstitialAd.load(
                    activity,
                    "YOUR_ADMOB_REWARDED_INTERSTITIAL_AD_UNIT_ID",
                    adRequest,
                    new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedInterstitialAd ad) {
                            Log.d(TAG, "Ad was loaded.");
                            AdMobAdManager.this.mRewardedInterstitialAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(TAG, loadAdError.toString());
                            // Unlike the other two load callbacks, a failure here clears the
                            // field. A failed refresh therefore drops an ad that was already held,
                            // and isAdmobRewardedInterAdLoaded then returns false.
                            AdMobAdManager.this.mRewardedInterstitialAd = null;
                        }
                    }
                    );
        } else {
            Log.d(TAG, "Rewarded video ad already loaded, skipping load.");
        }
    }

    /**
     * When no interstitial is held, this starts a load instead of showing. The ad is not shown
     * once that load completes; the caller must call again.
     */
    public void showAdmobInterstitialAd(Activity activity) {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d(TAG, "Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Don't forget to set the mInterstitialAd reference to null so you
                    // don't show the ad a second time.
                    Log.d(TAG, "Ad dismissed fullscreen content.");
                    mInterstitialAd = null;
                    // After dismissal, the next interstitial is requested with the same activity
                    // that showed this one. Because the field was just cleared, the load is not
                    // skipped by the held-ad check.
                    loadAdmobInterAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.e(TAG, "Ad failed to show fullscreen content.");
                    // No reload is started after a failure to show; the next load comes from a
                    // later show or load call.
                    mInterstitialAd = null;
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d(TAG, "Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(TAG, "Ad showed fullscreen content.");
                }
            });
        } else {
            // This path only requests an ad; it does not touch the refresh timer, because the
            // field is null.
            loadAdmobInterAd(activity);
        }
    }

    /**
     * Does nothing when no ad is held, and unlike showAdmobInterstitialAd it starts no load in
     * that case. The reward handler is empty, so the earned reward is not acted on here.
     */
    public void showRewardedInterAd(Activity activity) {
        if (mRewardedInterstitialAd != null) {
            mRewardedInterstitialAd.show(activity, rewardItem -> {});
                    mRewardedInterstitialAd.setFullScreenContentCallback(
                            new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {
                                    // Called when a click is recorded for an ad.
                                    super.onAdClicked();
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when ad is dismissed.
                                    // Set the ad reference to null so you don't show the ad a second time.
                                    super.onAdDismissedFullScreenContent();
                                    Log.d("showRewardedVideoAd", "onAdDismissedFullScreenContent");
                                    mRewardedInterstitialAd = null;
                                    loadRewardInterVideoAd(activity);

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when ad fails to show.
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    // On a failure to show, the reference is cleared, so the next
                                    // load is not skipped.
                                    Log.d("showRewardedVideoAd", "onAdFailedToShowFullScreenContent");
                                    mRewardedInterstitialAd = null;

                                }
                            });

        }
    }

    /**
     * The listener is stored before the null check. Both callbacks read the field, so whichever
     * listener is stored when the ad closes is the one notified.
     */
    public void showRewardedVideoAd(Activity activity, RewardAdCloseListener rewardAdCloseListener) {
        this.rewardAdCloseListener = rewardAdCloseListener;

        if (mRewardedAd != null) {
            // The empty reward handler means the reward item is ignored; callers learn only that
            // the ad closed, through RewardAdCloseListener.
            mRewardedAd.show(activity, rewardItem -> {});
                    mRewardedAd.setFullScreenContentCallback(
                            new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {
                                    // Called when a click is recorded for an ad.
                                    super.onAdClicked();
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when ad is dismissed.
                                    // Set the ad reference to null so you don't show the ad a second time.
                                    super.onAdDismissedFullScreenContent();
                                    Log.d("showRewardedVideoAd", "onAdDismissedFullScreenContent");
                                    mRewardedAd = null;
                                    // The next rewarded ad is requested before the caller's
                                    // listener runs, so the request is already under way when the
                                    // caller reacts to the close.
                                    loadRewardVideoAd(activity);

                                    if (AdMobAdManager.this.rewardAdCloseListener != null){
                                        AdMobAdManager.this.rewardAdCloseListener.onRewardAdClosed();
                                    }

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when ad fails to show.
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    Log.d("showRewardedVideoAd", "onAdFailedToShowFullScreenContent");
                                    // No reload here, but the listener below is still notified, so
                                    // the caller continues as if the ad had closed.
                                    mRewardedAd = null;

                                    if (AdMobAdManager.this.rewardAdCloseListener != null){
                                        AdMobAdManager.this.rewardAdCloseListener.onRewardAdClosed();
                                    }

                                }
                            });
        }
    }

    /**
     * The view v must contain native_ad_container. The ad unit comes from the Native_advanced
     * string resource. isSquare selects the admob_native_ad_small layout instead of
     * admob_native_ad_layout.
     */
    public void loadAdmobNativeAd(Activity activity, View v, boolean isSquare) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.Native_advanced));
        builder.forNativeAd(
                nativeAd -> {
                    // If the activity is destroyed, finishing or being recreated, the new ad is
                    // destroyed at once rather than held or attached to a dying view tree.
                    if (!(activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations())) {
                        // The previously displayed ad is destroyed before it is replaced, keeping
                        // at most one native ad alive.
                        if (mAdmobNativeAd != null) {
                            mAdmobNativeAd.destroy();
                        }
                        mAdmobNativeAd = nativeAd;


                        FrameLayout borderFrame = v.findViewById(R.id.native_ad_container);
                        NativeAdView adView;

                        if (isSquare) {
                            adView = (NativeAdView) activity.getLayoutInflater()
                                    .inflate(R.layout.admob_native_ad_small, borderFrame, false);
                        } else {
                            adView = (NativeAdView) activity.getLayoutInflater()
                                    .inflate(R.layout.admob_native_ad_layout, borderFrame, false);

                        }
                        populateNativeAdView(nativeAd, adView);
                        // The container is cleared first, so repeated loads replace the ad view
                        // instead of stacking views.
                        borderFrame.removeAllViews();
                        borderFrame.addView(adView);

                    } else {
                        nativeAd.destroy();
                    }

                }
        );

        // Video assets in native ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader =
                builder
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        // A failure changes nothing on screen; any ad already in
                                        // the container stays there.
                                        Log.d("NativeAdLogs", "onAdFailedToLoad:" + loadAdError.getMessage());

                                    }
                                })
                        .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * The inflated layout must provide primary, secondary, rating_bar, cta, icon and media_view,
     * which are used without null checks. Only body is optional. Null arguments return without any
     * change.
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        if (nativeAd == null || adView == null){
            return;
        }
        TextView titleTextView = adView.findViewById(R.id.primary);
        TextView secondaryTextView = adView.findViewById(R.id.secondary);
        TextView adBodyText = adView.findViewById(R.id.body);
        RatingBar ratingBar = adView.findViewById(R.id.rating_bar);
        // The rating bar only displays the ad's rating and does not accept user input.
        ratingBar.setEnabled(false);
        Button adCta = adView.findViewById(R.id.cta);
        ImageView adIcon = adView.findViewById(R.id.icon);
        MediaView adMedia = adView.findViewById(R.id.media_view);
        String secondaryText;
        Double starRating;
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();

        adView.setCallToActionView(adCta);
        adView.setHeadlineView(titleTextView);

        adView.setMediaView(adMedia);
        secondaryTextView.setVisibility(View.VISIBLE);

        // Checks for advertiser info with a higher priority over app store info.
        if (adHasOnlyStore(nativeAd)) {
            // Example: store set and advertiser empty gives the store text. Both set, or only the
            // advertiser set, gives the advertiser. Neither set gives an empty string.
            adView.setStoreView(secondaryTextView);
            secondaryText = store;
        } else if (!TextUtils.isEmpty(advertiser)) {
            adView.setAdvertiserView(secondaryTextView);
            secondaryText = advertiser;
        } else {
            secondaryText = "";
        }

        titleTextView.setText(headline);
        adCta.setText(cta);

        //  Set the secondary view to be the star rating if available.
        if (starRating != null && starRating > 0) {
            // A rating such as 4.5 hides the secondary text and shows 4.5 stars, and secondaryText
            // is never applied. A null or 0 rating shows the text and hides the bar.
            secondaryTextView.setVisibility(View.GONE);
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(starRating.floatValue());
            adView.setStarRatingView(ratingBar);
        } else {
            secondaryTextView.setText(secondaryText);
            secondaryTextView.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
        }

        if (icon != null) {
            adIcon.setVisibility(View.VISIBLE);
            adIcon.setImageDrawable(icon.getDrawable());
        } else {
            adIcon.setVisibility(View.GONE);
        }

        // Only the body view is checked for null, so layouts without a body field still work.
        if (adBodyText != null) {
            adBodyText.setText(body);
            adView.setBodyView(adBodyText);

        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad. One will always be provided, even if the ad doesn't
        // have a video asset.
        VideoController vc = Objects.requireNonNull(nativeAd.getMediaContent()).getVideoController();

        // Lifecycle callbacks are attached only when the media actually contains video. The
        // onVideoEnd handler just defers to the superclass.
        if (nativeAd.getMediaContent() != null && nativeAd.getMediaContent().hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(
                    new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            super.onVideoEnd();
                        }
                    });
        }
    }

    /**
     * Returns true only when a store name is present and the advertiser is null or empty.
     * populateNativeAdView uses it to pick which view the secondary text is registered as.
     */
    private boolean adHasOnlyStore(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

    // Returns true at most once every three minutes, allowing an already loaded ad to be reloaded.
    private boolean admobRefreshAds() {
        long currentTime = System.currentTimeMillis();
        // 180000 ms is three minutes. The stored time changes only when true is returned, so calls
        // inside the window do not push it back. For example, refreshes at t = 0 and t = 100 s
        // give true then false; a call at t = 180 s gives true again.
        if (currentTime - lastRefreshTime >= 180000) {
            lastRefreshTime = currentTime;
            return true;
        }
        return false;
    }



    /**
     * When a banner exists, the activity must contain the banner container, since it is cleared
     * without a null check. Clearing the container before destroy detaches the view first; nulling
     * the field makes the next loadAdmobBanner create and request a new banner.
     */
    public void releaseAdmobBannerAd(Activity activity) {
        // Find the container
        FrameLayout bannerContainer = activity.findViewById(R.id.admob_banner_view_container);

        if (bannerAdView != null) {
            // Remove AdView from its container before destroying
            bannerContainer.removeAllViews();  // clear container first
            bannerAdView.destroy();
            bannerAdView = null;  // reset so you can create new instance next time
        }
    }

    /**
     * Callbacks are removed before the references are dropped. An ad still on screen then neither
     * reloads nor notifies the rewarded close listener when it is dismissed. The banner is not
     * affected; releaseAdmobBannerAd handles that separately.
     */
    public void releaseAdmobAds() {

        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(null);
            mInterstitialAd = null;
        }

        if (mRewardedAd != null) {
            mRewardedAd.setFullScreenContentCallback(null);
            mRewardedAd = null;
        }

        if (mRewardedInterstitialAd != null) {
            mRewardedInterstitialAd.setFullScreenContentCallback(null);
            mRewardedInterstitialAd = null;
        }

        if (mAdmobNativeAd != null) {
            mAdmobNativeAd.destroy();
        }
    }

    /**
     * For this and the next two checks, true means an ad has loaded and has not yet been
     * dismissed, failed to show or been released.
     */
    public boolean isAdmobInterstitialAdLoaded() {
        return mInterstitialAd != null;
    }

    public boolean isAdmobRewardedAdLoaded() {
        return mRewardedAd != null;
    }

    public boolean isAdmobRewardedInterAdLoaded() {
        return mRewardedInterstitialAd != null;
    }
}
