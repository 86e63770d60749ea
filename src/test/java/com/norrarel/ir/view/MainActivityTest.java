/*
 * Drives MainActivity through Robolectric as a user would and checks what the screen, the logs,
 * the notifications and Play's fakes show. Each test starts from a cleared AdMobAdManager
 * singleton and a granted VPN permission, and ends by stopping V2Ray, because the ad manager and
 * V2rayController both keep static state that would otherwise carry into the next test. start
 * builds and resumes the activity and then idles the main looper, so consent, ad loads and
 * broadcasts are done before the asserts. Tests that connect with a single tap release the
 * preloaded ads first, so no rewarded ad dialog comes up.
 */
package com.norrarel.ir.view;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.norrarel.ir.ConfigList;
import com.norrarel.ir.MyApplication;
import com.norrarel.ir.R;
import com.norrarel.ir.ads.AdMobAdManager;
import com.norrarel.lib.v2ray.V2rayController;
import com.norrarel.lib.v2ray.utils.V2rayConstants.CONNECTION_STATES;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app as a user meets it: start, main screen, consent, Play flows, connect, status, disconnect. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void resetSingletons() throws Exception {
        // Reflection nulls the private static mInstance, so the next getInstance builds a new
        // manager without ads from an earlier test.
        java.lang.reflect.Field instance = AdMobAdManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A null prepare result makes VpnService.prepare report the permission as already granted.
        ShadowVpnService.setPrepareResult(null);
    }

    @After
    public void disconnect() {
        // Runs after every test, connected or not; stopping when nothing is connected does nothing
        // more than report DISCONNECTED.
        V2rayController.stopV2ray(RuntimeEnvironment.getApplication());
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int indicator() {
        // Compares the resource the drawable was created from, which tells circle_green from
        // circle_red.
        return shadowOf(((ImageView) activity.findViewById(R.id.connectionStatusIndicator)).getDrawable()).getCreatedFromResId();
    }

    private String notifiedServiceName() {
        // The first notification's text extra holds the remark that startV2ray received.
        return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications()
                .get(0).extras.getString("android.text");
    }

    private void tapVpnButton() {
        activity.findViewById(R.id.vpnBtn).performClick();
        idle();
    }

    /**
     * Clicks BUTTON_POSITIVE or BUTTON_NEGATIVE on the newest dialog, then idles so the button's
     * action runs.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void appStartForcesLightThemeAndRelaysAppOpenAdEvents() {
        List<String> events = new ArrayList<>();
        ((MyApplication) RuntimeEnvironment.getApplication()).setAppOpenAdCallback(new MyApplication.AppOpenAdCallback() {
            public void onAppOpenAdClosed() { events.add("closed"); }
            public void onAppOpenAdShowed() { events.add("shown"); }
            public void onAppOpenAdFailedToShow(String error) { events.add("failed"); }
            public void onAppOpenAdLoaded() { events.add("loaded"); }
        });
        start();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // Only shown before closed is checked for order; loaded may come before or after them.
        assertTrue(events.toString(), events.containsAll(List.of("shown", "closed", "loaded")));
        assertTrue(events.indexOf("shown") < events.indexOf("closed"));
    }

    @Test
    public void mainScreenShowsStatusAndBanner() {
        start();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        assertEquals("DISCONNECTED", text(R.id.connectionStatusText));
        FrameLayout banner = activity.findViewById(R.id.admob_banner_view_container);
        assertEquals("Test ad", ((AdView) banner.getChildAt(0)).getText().toString());
        // After a recreate the fragment manager must hold exactly one fragment, so the restored
        // fragment is not added a second time.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void consentIsGatheredAndLogged() {
        start();
        assertTrue(ShadowLog.getLogsForTag(MainActivity.LOGTAG).stream()
                .anyMatch(log -> log.msg.equals("Consent is available to request ads")));
    }

    @Test
    public void playUpdateCheckAndReviewFailQuietlyWithoutPlayStore() {
        start();
        assertFalse(ShadowLog.getLogsForTag("AppUpdateCheck").isEmpty());
        // Request 1001 with RESULT_CANCELED must log the result code, which is 0.
        activity.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertEquals("Result code is not OK: 0", ShadowLog.getLogsForTag("RESULT_OK").get(0).msg);
        // Back must still finish the activity without Play on the device.
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** Hands MainActivity Play's own fake update manager, shared by every create. */
    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowAppUpdateManagerFactory {
        /**
         * Static so the shadow's static create can return it; every test using the shadow sets it
         * before start.
         */
        static FakeAppUpdateManager playStore;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            return playStore;
        }
    }

    private FakeAppUpdateManager playStoreWithUpdate(int type) {
        ShadowAppUpdateManagerFactory.playStore = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        // Offers version code 2 with the update type under test.
        ShadowAppUpdateManagerFactory.playStore.setUpdateAvailable(2, type);
        return ShadowAppUpdateManagerFactory.playStore;
    }

    private void returnToForeground() {
        // Stopping and starting again makes the resume-time checks run a second time.
        controller.pause().stop().start().resume();
        idle();
    }

    @Test
    @Config(shadows = ShadowAppUpdateManagerFactory.class)
    public void immediateUpdateIsStartedAndResumedWithoutRestartPrompt() {
        FakeAppUpdateManager playStore = playStoreWithUpdate(AppUpdateType.IMMEDIATE);
        start();
        // The immediate flow must be open right after start; accepting it and starting the
        // download then leaves an update in progress.
        assertTrue(playStore.isImmediateFlowVisible());
        playStore.userAcceptsUpdate();
        playStore.downloadStarts();
        returnToForeground();
        assertEquals("Update is in progress", ShadowLog.getLogsForTag("Update").get(0).msg);
        // No snackbar action may appear, since the restart prompt belongs to flexible updates.
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_action));
    }

    @Test
    @Config(shadows = ShadowAppUpdateManagerFactory.class)
    public void downloadedUpdateIsAnnouncedOnceAndRestartInstallsIt() {
        FakeAppUpdateManager playStore = playStoreWithUpdate(AppUpdateType.FLEXIBLE);
        start();
        returnToForeground();
        // The flexible flow is started by hand on the fake and then driven to a completed
        // download.
        playStore.startUpdateFlowForResult(playStore.getAppUpdateInfo().getResult(), AppUpdateType.FLEXIBLE, activity, 0);
        playStore.userAcceptsUpdate();
        playStore.downloadStarts();
        playStore.downloadCompletes();
        idle();
        // Logged once, even though the activity has resumed twice.
        assertEquals(1, ShadowLog.getLogsForTag("InstallDownloaded").size());
        // The snackbar's restart action must bring up the fake's install screen.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(playStore.isInstallSplashScreenVisible());
    }

    @Test
    public void connectWithoutRewardedAdThenStatusTicks() {
        start();
        // With no rewarded ad held, a tap must connect at once.
        AdMobAdManager.getInstance().releaseAdmobAds();
        tapVpnButton();
        assertEquals(CONNECTION_STATES.CONNECTED, V2rayController.getConnectionState());
        assertEquals("Connected", text(R.id.connectionStatusText));
        assertEquals(R.drawable.circle_green, indicator());
        String service = notifiedServiceName();
        assertTrue(service, service.matches("Local-[123]"));
        // 65 seconds of ticks: 65/60%60 = 1 and 65%60 = 5 give 00:01:05, while the traffic counts
        // stay at 0 B.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertEquals("00:01:05", text(R.id.durationTv));
        assertEquals("0 B", text(R.id.byteInTv));
        assertEquals("0 B", text(R.id.byteOutTv));
    }

    @Test
    public void rewardedAdDialogComesBeforeConnecting() {
        start();
        // The rewarded ad loaded during start is what makes the tap ask first.
        assertTrue(AdMobAdManager.getInstance().isAdmobRewardedAdLoaded());
        tapVpnButton();
        // No must keep the VPN disconnected; yes on the second tap must connect.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(CONNECTION_STATES.DISCONNECTED, V2rayController.getConnectionState());
        tapVpnButton();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Connected", text(R.id.connectionStatusText));
    }

    @Test
    public void vpnPermissionIsAskedBeforeConnecting() {
        Intent permission = new Intent("android.net.vpn.PERMISSION");
        // A non-null prepare result is the permission screen that must be launched instead of
        // connecting.
        ShadowVpnService.setPrepareResult(permission);
        start();
        AdMobAdManager.getInstance().releaseAdmobAds();
        tapVpnButton();
        assertEquals(permission, shadowOf(activity).getNextStartedActivity());
        assertEquals(CONNECTION_STATES.DISCONNECTED, V2rayController.getConnectionState());
    }

    @Test
    public void interstitialIsShownOnConnectAndDisconnect() {
        start();
        AdMobAdManager.getInstance().releaseAdmobAds();
        // Only an interstitial is held, so the connect needs no dialog.
        AdMobAdManager.getInstance().loadAdmobInterAd(activity);
        idle();
        tapVpnButton();
        V2rayController.stopV2ray(activity);
        idle();
        assertEquals(2, ShadowLog.getLogsForTag("AdMobAdManager").stream()
                .filter(log -> log.msg.equals("Ad showed fullscreen content.")).count());
    }

    @Test
    public void disconnectAsksFirstAndNoKeepsTheConnection() {
        start();
        AdMobAdManager.getInstance().releaseAdmobAds();
        tapVpnButton();
        // A tap while connected must ask before disconnecting.
        tapVpnButton();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(CONNECTION_STATES.CONNECTED, V2rayController.getConnectionState());
        tapVpnButton();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Disconnected", text(R.id.connectionStatusText));
        assertEquals(R.drawable.circle_red, indicator());
    }

    @Test
    public void configWithoutServiceNameUsesDefaultAndUnparseableConfigEndsDisconnected() {
        start();
        AdMobAdManager.getInstance().releaseAdmobAds();
        List<String> saved = new ArrayList<>(ConfigList.CONFIGS);
        try {
            for (int i = 0; i < saved.size(); i++) {
                // Every server becomes a link without a serviceName part, so whichever one is
                // picked, the notification must show DefaultService.
                ConfigList.CONFIGS.set(i, "vless://id@127.0.0.1:10801");
            }
            tapVpnButton();
        } finally {
            for (int i = 0; i < saved.size(); i++) {
                ConfigList.CONFIGS.set(i, saved.get(i));
            }
        }
        assertEquals("DefaultService", notifiedServiceName());
        V2rayController.stopV2ray(activity);
        // A config the core refuses must leave the screen at Disconnected.
        V2rayController.startV2ray(activity, "bad", "not a share link", null);
        idle();
        assertEquals("Disconnected", text(R.id.connectionStatusText));
    }

    @Test
    public void internetStatusFollowsTheActiveNetwork() {
        start();
        MainFragment fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment.getInternetStatus());
        // A null active network must read as no internet.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(fragment.getInternetStatus());
    }

    @Test
    public void destroyReleasesAdsAndUnregistersReceiver() {
        start();
        assertNotNull(activity);
        // Destroy with no recreate; afterwards no rewarded ad may be held and no receiver may be
        // left for the statistics broadcast.
        controller.pause().stop().destroy();
        assertFalse(AdMobAdManager.getInstance().isAdmobRewardedAdLoaded());
        assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(
                new Intent("V2RAY_SERVICE_STATICS_INTENT")).isEmpty());
    }
}
