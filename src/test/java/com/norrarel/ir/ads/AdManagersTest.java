/*
 * Checks each ad format in the Robolectric environment and idles the main looper after each load
 * or show, so the ad callbacks have run before the asserts. setUp gives every test a fresh
 * activity with activity_main's layout and its own AdMobAdManager. logged counts Log messages by
 * tag and exact text, and several tests use it to see which paths ran. The asserts fix the
 * managers' visible rules: a banner is reused until released, full-screen ads come back after
 * dismissal, a held interstitial skips repeat loads, native ads fill their container, and Facebook
 * events reach the listener in order.
 */
package com.norrarel.ir.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.norrarel.ir.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each ad format through AdMobAdManager and FacebookAdManager, on a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class AdManagersTest {
    private Activity activity;
    private AdMobAdManager admob;

    @Before
    public void setUp() {
        // activity_main supplies the banner container that the banner test looks up.
        activity = Robolectric.setupActivity(Activity.class);
        activity.setContentView(R.layout.activity_main);
        // A separate instance per test, not the shared getInstance one.
        admob = new AdMobAdManager();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static long logged(String tag, String msg) {
        // The message must match exactly; the count covers every log under the tag since the test
        // began.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(msg)).count();
    }

    @Test
    public void bannerIsLoadedReusedAndReleased() {
        // Idle after the load so the banner has loaded before the container is checked.
        admob.loadAdmobBanner(activity);
        idle();
        FrameLayout container = activity.findViewById(R.id.admob_banner_view_container);
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals(View.VISIBLE, container.getVisibility());
        // A second load while the banner is held must leave that same banner as the only child.
        admob.loadAdmobBanner(activity);
        assertSame(banner, container.getChildAt(0));
        assertEquals(1, container.getChildCount());
        // Release must empty the container, and the load after it must create a new AdView.
        admob.releaseAdmobBannerAd(activity);
        assertEquals(0, container.getChildCount());
        admob.loadAdmobBanner(activity);
        assertNotSame(banner, container.getChildAt(0));
    }

    @Test
    public void fullScreenFormatsLoadShowAndReloadAfterDismissal() {
        // All three are loaded before any show, so each show has an ad to use.
        admob.loadAdmobInterAd(activity);
        admob.loadRewardVideoAd(activity);
        admob.loadRewardInterVideoAd(activity);
        idle();
        assertTrue(admob.isAdmobInterstitialAdLoaded() && admob.isAdmobRewardedAdLoaded() && admob.isAdmobRewardedInterAdLoaded());
        List<String> closed = new ArrayList<>();
        admob.showAdmobInterstitialAd(activity);
        // Only the rewarded video show takes a close listener, and it must fire exactly once.
        admob.showRewardedVideoAd(activity, () -> closed.add("rewarded"));
        admob.showRewardedInterAd(activity);
        // One idle runs all three shows through to their dismissal.
        idle();
        assertEquals(List.of("rewarded"), closed);
        assertEquals(1, logged("AdMobAdManager", "Ad dismissed fullscreen content."));
        assertEquals(2, logged("showRewardedVideoAd", "onAdDismissedFullScreenContent"));
        // the dismissals cleared each ad and loaded the next one
        assertTrue(admob.isAdmobInterstitialAdLoaded() && admob.isAdmobRewardedAdLoaded() && admob.isAdmobRewardedInterAdLoaded());
        // After the release none of the three may be held, and nothing may have reloaded them.
        admob.releaseAdmobAds();
        assertFalse(admob.isAdmobInterstitialAdLoaded() || admob.isAdmobRewardedAdLoaded() || admob.isAdmobRewardedInterAdLoaded());
    }

    @Test
    public void heldAdIsReloadedOnlyOnceInThreeMinutes() {
        admob.loadAdmobInterAd(activity);
        // Idle so the first ad is held before the repeat calls, which then run without idling.
        idle();
        admob.loadAdmobInterAd(activity);
        admob.loadAdmobInterAd(activity);
        // Three calls but only two logged load attempts and one skip: a held ad may be reloaded at
        // most once inside the window the test's name gives.
        assertEquals(2, logged("AdMobAdManagerInterLogs", "loadAdmobInterAd"));
        assertEquals(1, logged("AdMobAdManagerInterLogs", "Interstitial ad already loaded, skipping load."));
    }

    @Test
    public void nativeAdFillsEitherLayoutInItsContainer() {
        // Inflated without a parent, so the holder is not attached to the activity's window.
        View holder = activity.getLayoutInflater().inflate(R.layout.admob_native_ad_container, null);
        FrameLayout container = holder.findViewById(R.id.native_ad_container);
        // true asks for the small layout, which must show the rating bar, hide the secondary text
        // and have no body view.
        admob.loadAdmobNativeAd(activity, holder, true);
        idle();
        NativeAdView small = (NativeAdView) container.getChildAt(0);
        assertEquals("Test ad", ((TextView) small.findViewById(R.id.primary)).getText().toString());
        assertNull(small.findViewById(R.id.body));
        assertEquals(View.VISIBLE, small.findViewById(R.id.rating_bar).getVisibility());
        assertEquals(View.GONE, small.findViewById(R.id.secondary).getVisibility());
        // false swaps in the layout with a body; the container must still hold one child, so the
        // earlier view is replaced rather than added to.
        admob.loadAdmobNativeAd(activity, holder, false);
        idle();
        assertEquals(1, container.getChildCount());
        assertEquals("A stand-in native ad", ((TextView) container.findViewById(R.id.body)).getText().toString());
    }

    @Test
    public void facebookFormatsLoadShowAndReportToTheListener() {
        // Set before the loads so the rewarded load event is caught.
        FacebookAdManager facebook = new FacebookAdManager();
        List<String> events = new ArrayList<>();
        facebook.setAdClosedListener(new FacebookAdManager.FacebookAdEventListener() {
            public void onInterstitialAdClosed() { events.add("interstitial closed"); }
            public void onRewardedAdLoaded() { events.add("rewarded loaded"); }
            public void onRewardedAdClosed(String result) { events.add("rewarded " + result); }
        });
        facebook.loadFacebookInterstitialAd(activity);
        facebook.loadFacebookRewardedAd(activity);
        idle();
        facebook.showInterstitialAd();
        facebook.showRewardedVideoAd();
        idle();
        // The rewarded load is the only load event the listener gets, and the interstitial closes
        // before the rewarded ad completes because it was shown first.
        assertEquals(List.of("rewarded loaded", "interstitial closed", "rewarded completed"), events);
        assertEquals(2, logged("FacebookAdManager", "Interstitial ad is loaded and ready to be displayed!"));

        FrameLayout container = new FrameLayout(activity);
        com.facebook.ads.AdView banner = new com.facebook.ads.AdView(activity, "placement");
        // A non-empty placement must load "Test ad" into the banner and show the container;
        // destroyBannerAd must then clear the text.
        facebook.showFBBannerAd(container, banner);
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("Test ad", banner.getText().toString());
        facebook.destroyBannerAd(banner);
        assertEquals("", banner.getText().toString());
    }

    @Test
    public void facebookBannerErrorHidesItsContainer() {
        FrameLayout container = new FrameLayout(activity);
        // An empty placement id must make the load fail, and the failure must hide the container.
        new FacebookAdManager().showFBBannerAd(container, new com.facebook.ads.AdView(activity, ""));
        idle();
        assertEquals(View.GONE, container.getVisibility());
    }
}
