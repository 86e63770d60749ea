/*
 * Sets up the app process by forcing the light theme, starting the Google Mobile Ads SDK with a
 * test-device request configuration, and creating an app open ad handler. The handler's events are
 * passed on to one registered AppOpenAdCallback. Each relay first checks the callback field, so
 * events that arrive before setAppOpenAdCallback is called, or after it is given null, are dropped
 * rather than queued. Event names are mapped on the way through to fit the callback interface.
 */
package com.norrarel.ir;

import android.app.Application;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.norrarel.ir.utill.AppOpenAdHandler;

import java.util.Collections;
import java.util.List;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    /**
     * Only one listener is held, and each setAppOpenAdCallback call replaces the previous one.
     */
    private AppOpenAdCallback adCallback;



    @Override
    public void onCreate() {
        super.onCreate();
        // Forces light mode for every activity, whatever the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Log the Google Mobile Ads SDK version for debugging.
        Log.d(TAG, "Google Mobile Ads SDK Version: " + MobileAds.getVersion());

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, initializationStatus -> {
            // SDK initialization is complete.
        });

        // Set test device ID here
        List<String> testDeviceIds = Collections.singletonList("9b878541-160a-4b2d-b7d5-4205f08a3978");
        // Ad requests from the listed device are served as test ads.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        AppOpenAdHandler appOpenAdHandler = new AppOpenAdHandler(this);
        appOpenAdHandler.setAdListener(new AppOpenAdHandler.AppOpenAdListener() {
            @Override
            public void onAppOpenAdLoaded() {
                if (adCallback != null) {
                    Log.d("MyApplicationLog","onAppOpenAdLoaded");
                    adCallback.onAppOpenAdLoaded();
                }
            }

            @Override
            public void onAppOpenAdFailedToLoad(String error) {
                if (adCallback != null) {
                    Log.d("MyApplicationLog","onAppOpenAdFailedToLoad");
                    // Load failures are passed on as onAppOpenAdFailedToShow; the interface has no
                    // separate load-failure method.
                    adCallback.onAppOpenAdFailedToShow(error);
                }
            }

            @Override
            public void onAppOpenAdShown() {
                if (adCallback != null) {
                    Log.d("MyApplicationLog","onAppOpenAdShown");
                    // The handler's shown event maps to onAppOpenAdShowed, and further down,
                    // dismissed maps to onAppOpenAdClosed.
                    adCallback.onAppOpenAdShowed();
                }
            }

            @Override
            public void onAppOpenAdDismissed() {
                if (adCallback != null) {
                    Log.d("MyApplicationLog","onAppOpenAdDismissed");
                    adCallback.onAppOpenAdClosed();
                }
            }
        });
    }

    //declare your app open ad callback
    public interface AppOpenAdCallback {
        void onAppOpenAdClosed();

        void onAppOpenAdShowed();

        void onAppOpenAdFailedToShow(String error);

        void onAppOpenAdLoaded();
    }

    /**
     * Passing null stops the relaying of ad events.
     */
    public void setAppOpenAdCallback(AppOpenAdCallback callback) {
        adCallback = callback;
    }
}
