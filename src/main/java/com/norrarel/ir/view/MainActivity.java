/*
 * Hosts the main fragment and ties the activity lifecycle to Google Play services for updates,
 * reviews and ad consent. onCreate adds the fragment on first launch, loads a banner ad and starts
 * consent gathering. onStart runs an immediate-update check whose install listener onStop removes,
 * and onResume and back presses request the in-app review flow. The update manager and its
 * listener are fields shared by checkForUpdates, requestUpdate, the restart snackbar and onStop,
 * so they hold the manager and listener from the latest onStart.
 */
package com.norrarel.ir.view;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.FormError;
import com.norrarel.ir.R;
import com.norrarel.ir.ads.AdMobAdManager;
import com.norrarel.ir.ads.ConsentManager;

public class MainActivity extends AppCompatActivity {
    public static final String TAG = "Iran VPN";
    /**
     * The transaction is begun when the activity object is built and is committed at most once, in
     * onCreate, and only on a first launch.
     */
    private final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    /**
     * Passed to startUpdateFlowForResult and matched in onActivityResult to pick out the update
     * flow's result from other results.
     */
    private static final int REQUEST_CODE_APP_UPDATE = 1001;
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateUpdatedListener;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //start main fragment; after a configuration change the fragment manager restores it
        if (savedInstanceState == null) {
            MainFragment fragment = new MainFragment();
            transaction.add(R.id.container, fragment);
            transaction.commit();
        }

        //load banner ad
        AdMobAdManager.getInstance().loadAdmobBanner(this);

        // Initialize Consent Form
        checkAndGatherConsent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the update check repeats each time the activity returns to the
        // foreground. Each run creates a new manager and registers its listener; onStop
        // unregisters it.
        checkForUpdates();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers the case where no manager was ever assigned, for example when
        // creating it inside checkForUpdates threw.
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }

    private void checkForUpdates() {
        try {
            // The listener is built before the manager so it can be registered right after
            // creation; it reacts only when the install status reaches DOWNLOADED, by offering a
            // restart.
            installStateUpdatedListener = state -> {
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    Log.d("InstallDownloaded", "InstallStatus success");
                    showRestartSnackbar();
                }
            };
            appUpdateManager = AppUpdateManagerFactory.create(this);
            appUpdateManager.registerListener(installStateUpdatedListener);
            // getAppUpdateInfo is asynchronous, so its listeners run later, outside the outer try;
            // this is why the success listener has a try of its own.
            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                try {
                    String updateInfo = "packageName :" + appUpdateInfo.packageName()
                            + ", availableVersionCode :" + appUpdateInfo.availableVersionCode()
                            + ", updateAvailability :" + appUpdateInfo.updateAvailability()
                            + ", installStatus :" + appUpdateInfo.installStatus() + ", ";

                    Log.e("appUpdateInfo :", updateInfo);

                    // A new immediate flow starts only when an update is available and the
                    // immediate type is allowed for it; an update already in progress is resumed
                    // by requesting the flow again. Example: UPDATE_AVAILABLE with IMMEDIATE not
                    // allowed falls through to the no-update branch.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        requestUpdate(appUpdateInfo);
                        Log.d("UpdateAvailable", "Update is available");
                    } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        Log.d("Update", "Update is in progress");
                        requestUpdate(appUpdateInfo);
                    } else {
                        Log.d("NoUpdateAvailable", "No update is available");
                    }
                } catch (Exception e) {
                    Log.e("UpdateCheck", "Error during the onSuccessListener for appUpdateInfoTask", e);
                }
            });
            appUpdateInfoTask.addOnFailureListener(e -> Log.e("AppUpdateCheck", "Failed to check for updates", e));
        } catch (Exception e) {
            Log.e("UpdateCheck", "Error in checkForUpdates()", e);
        }
    }

    private void requestUpdate(@NonNull AppUpdateInfo appUpdateInfo) {
        try {
            // The flow is launched with this activity and the request code, so its outcome returns
            // through onActivityResult.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, REQUEST_CODE_APP_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_APP_UPDATE) {
            // A result other than RESULT_OK, such as the user cancelling, is only logged; the
            // check simply runs again at the next onStart.
            if (resultCode != RESULT_OK) {
                Log.d("RESULT_OK", "Result code is not OK: " + resultCode);
            }
        }
    }

    private void showRestartSnackbar() {
        // The snackbar stays until the user taps RESTART, which calls completeUpdate on the
        // manager held in the field.
        View rootView = findViewById(R.id.rootView);
        Snackbar snackbar = Snackbar.make(rootView, "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
        // Context.getColor(int) exists from API 23 (M), so older devices keep the default action
        // colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            snackbar.setActionTextColor(getColor(R.color.greenDark));
        }
        snackbar.show();
    }

    private void inAppReview() {
        // A new review manager is created per call; the review is launched only when the request
        // task succeeds, and failures of either step are ignored.
        ReviewManager reviewManager = ReviewManagerFactory.create(this);

        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                startReview(task.getResult(), reviewManager);
            }
        }).addOnFailureListener(exception -> {
        });

    }

    private void startReview(ReviewInfo info, ReviewManager reviewManager) {
        Task<Void> flow = reviewManager.launchReviewFlow(this, info);
        flow.addOnCompleteListener(task -> {
        }).addOnFailureListener(exception -> {
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        inAppReview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the review flow is requested each time the activity returns to
        // the foreground.
        inAppReview();
    }

    public static final String LOGTAG = "ConsentLogs";
    /**
     * Kept in a field so the callback below can query it once gathering has finished.
     */
    private ConsentManager consentManager;

    private void checkAndGatherConsent() {
        consentManager = new ConsentManager(this);
        // The callback's error may be null, which handleConsentError skips; after that it logs
        // whether ads may be requested and whether consent messages are required.
        consentManager.gatherConsent(error -> {
            handleConsentError(error);
            if (consentManager.canRequestAds()) {
                Log.i(LOGTAG, "Consent is available to request ads");
            } else {
                Log.i(LOGTAG, "Consent not available to request ads");
            }

            if (consentManager.areGDPRConsentMessagesRequired()) {
                Log.i(LOGTAG, "Consent required");
            }
        });
    }

    private void handleConsentError(@Nullable FormError error) {
        if (error != null) {
            // Example: error code 2 with message "x" is logged as "Consent Error: 2: x".
            Log.i(LOGTAG, "Consent Error: " + String.format(
                    "%s: %s", error.getErrorCode(), error.getMessage()));
        }
    }
}
