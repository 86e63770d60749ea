/*
 * Keeps at most one app open ad and shows it over the activity that was started most recently. The
 * constructor registers for lifecycle callbacks and starts the first load; a successful load shows
 * the ad at once if a started activity is waiting, otherwise the next onActivityStarted shows it.
 * isLoadingAd and isShowingAd keep loads and shows from overlapping, and a dismissal or failed
 * show drops the ad and asks for the next one. A failed load is only reported to the listener; no
 * later call in this class loads again after it.
 */
package com.norrarel.ir.utill;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.norrarel.ir.R;

/**
 * Loads an app open ad and shows it over the activity that comes to the foreground once it is
 * loaded; after a dismissal the next one is loaded.
 */
public class AppOpenAdHandler implements Application.ActivityLifecycleCallbacks {
    private final Application application;
    /**
     * Optional; every call on it is null-checked, and a listener set after a load has finished
     * misses that load's events.
     */
    private AppOpenAdListener adListener;
    /**
     * Non-null only from a successful load until its show ends; while it is held, loadAd does
     * nothing.
     */
    private AppOpenAd appOpenAd;
    /** The activity that came to the foreground and has not had an ad over it yet. */
    private Activity foregroundActivity;
    private boolean isLoadingAd;
    private boolean isShowingAd;

    public AppOpenAdHandler(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        loadAd();
    }

    public void setAdListener(AppOpenAdListener adListener) {
        this.adListener = adListener;
    }

    private void loadAd() {
        // Skips while a request is in flight or an unshown ad is held, so repeated starts and
        // dismissals never stack requests.
        if (isLoadingAd || appOpenAd != null) {
            return;
        }
        isLoadingAd = true;
        // The ad unit id comes from the app's string resources.
        AppOpenAd.load(application, application.getString(R.string.app_openAdId), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        isLoadingAd = false;
                        appOpenAd = ad;
                        if (adListener != null) {
                            adListener.onAppOpenAdLoaded();
                        }
                        // Shows right away only if an activity has started and not stopped since;
                        // otherwise the ad waits in appOpenAd for the next onActivityStarted.
                        showAdIfAvailable();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isLoadingAd = false;
                        if (adListener != null) {
                            adListener.onAppOpenAdFailedToLoad(loadAdError.getMessage());
                        }
                    }
                });
    }

    private void showAdIfAvailable() {
        // Each guard covers one case: an ad already on screen, no ad to show, or no started
        // activity to show it over.
        if (isShowingAd || appOpenAd == null || foregroundActivity == null) {
            return;
        }
        // Set before show so the events of this very show are caught.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                if (adListener != null) {
                    adListener.onAppOpenAdShown();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Clearing the ad first is what lets loadAd get past its own guard.
                appOpenAd = null;
                isShowingAd = false;
                if (adListener != null) {
                    adListener.onAppOpenAdDismissed();
                }
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show is not passed to the listener; the ad is dropped and a fresh one
                // requested.
                appOpenAd = null;
                isShowingAd = false;
                loadAd();
            }
        });
        // Marked before show so a start of another activity during the show does not try to show
        // again.
        isShowingAd = true;
        appOpenAd.show(foregroundActivity);
        // Cleared so each started activity gets at most one ad; the next ad needs a new start.
        foregroundActivity = null;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Every start, including a return from the background, makes this activity the target and
        // may show a held ad.
        foregroundActivity = activity;
        showAdIfAvailable();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Only the current target is forgotten; a late stop of an older activity after a newer one
        // started leaves the newer one in place.
        if (foregroundActivity == activity) {
            foregroundActivity = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    /**
     * A failed show has no callback here; only load, load failure, show and dismissal are
     * reported.
     */
    public interface AppOpenAdListener {
        void onAppOpenAdLoaded();

        void onAppOpenAdFailedToLoad(String error);

        void onAppOpenAdShown();

        void onAppOpenAdDismissed();
    }
}
