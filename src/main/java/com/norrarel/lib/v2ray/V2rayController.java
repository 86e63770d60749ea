/*
 * Runs one V2Ray core from static state and reports on it by broadcast. startV2ray needs the VPN
 * grant already held; it sets CONNECTING, then CONNECTED, or back to DISCONNECTED when the core
 * rejects the config, posts an ongoing notification and starts a ticker on the main looper.
 * stopV2ray removes the ticker, stops the core, cancels the notification and sets DISCONNECTED.
 * broadcastStatistics reads appContext, so init, startV2ray or stopV2ray must have run before any
 * state change is reported.
 */
package com.norrarel.lib.v2ray;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.norrarel.lib.v2ray.utils.V2rayConstants;
import com.norrarel.lib.v2ray.utils.V2rayConstants.CONNECTION_STATES;

import java.util.ArrayList;
import java.util.Locale;

import v2ray.core.V2rayCore;

/**
 * Starts and stops the V2Ray core and tells the app how the connection goes: on every change of
 * state, and once a second while connected, it broadcasts V2RAY_SERVICE_STATICS_INTENT to the
 * app's own package with the duration, the traffic and the state.
 */
public final class V2rayController {
    private static final String TAG = "V2rayController";
    private static final String NOTIFICATION_CHANNEL = "v2ray_connection";
    private static final int NOTIFICATION_ID = 1;
    /**
     * Bound to the main looper, so ticks and their broadcasts run on the UI thread whatever thread
     * started the connection.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself each second until stopV2ray removes it.
     */
    private static final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            broadcastStatistics();
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Starts as DISCONNECTED; only setState changes it.
     */
    private static CONNECTION_STATES connectionState = CONNECTION_STATES.DISCONNECTED;
    private static Context appContext;
    private static int notificationIcon;
    private static String notificationTitle;
    private static V2rayCore core;
    /**
     * elapsedRealtime when the last connect began, so the duration also counts the CONNECTING
     * step; elapsedRealtime keeps counting through deep sleep and ignores changes to the wall
     * clock.
     */
    private static long connectingSince;

    private V2rayController() {
    }

    /** Keeps the icon and the app name for the notification shown while connected. */
    public static void init(AppCompatActivity activity, int icon, String appName) {
        // The application context, so holding it in a static field does not keep the activity
        // alive.
        appContext = activity.getApplicationContext();
        notificationIcon = icon;
        notificationTitle = appName;
    }

    public static CONNECTION_STATES getConnectionState() {
        return connectionState;
    }

    /**
     * Asks for the VPN permission first: when Android returns its intent, that is started and
     * nothing connects on this call. blockedApps may be null.
     */
    public static void startV2ray(Context context, String remark, String config, ArrayList<String> blockedApps) {
        // prepare returns null once this app holds the VPN grant; otherwise the system consent
        // screen is launched, and a later call is needed to connect.
        Intent permission = VpnService.prepare(context);
        if (permission != null) {
            context.startActivity(permission);
            return;
        }
        appContext = context.getApplicationContext();
        // Taken before the first broadcast so CONNECTING already reports 00:00:00.
        connectingSince = SystemClock.elapsedRealtime();
        setState(CONNECTION_STATES.CONNECTING);
        try {
            // Only IllegalArgumentException is caught; then the state goes back to DISCONNECTED
            // and neither notification nor ticker is set up.
            core = V2rayCore.start(config);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "The core refused the config", e);
            setState(CONNECTION_STATES.DISCONNECTED);
            return;
        }
        setState(CONNECTION_STATES.CONNECTED);
        showNotification(remark);
        // The first tick comes one second after connecting; from then on the ticker re-posts
        // itself.
        handler.postDelayed(ticker, 1000);
    }

    public static void stopV2ray(Context context) {
        appContext = context.getApplicationContext();
        // The ticker is removed before the core stops, so no tick reads a core that is being torn
        // down.
        handler.removeCallbacks(ticker);
        if (core != null) {
            core.stop();
            core = null;
        }
        // Cancelling an id with no notification does nothing, so stopV2ray may also be called when
        // nothing is connected.
        appContext.getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
        setState(CONNECTION_STATES.DISCONNECTED);
    }

    private static void setState(CONNECTION_STATES state) {
        connectionState = state;
        // Each change is broadcast at once, so receivers see CONNECTING and CONNECTED separately
        // even though startV2ray sets both in one call.
        broadcastStatistics();
    }

    private static void broadcastStatistics() {
        // E.g. 3725 seconds gives 3725/3600 = 1, 3725/60%60 = 2 and 3725%60 = 5, so 01:02:05;
        // DISCONNECTED always reports 00:00:00.
        long seconds = connectionState == CONNECTION_STATES.DISCONNECTED ? 0
                : (SystemClock.elapsedRealtime() - connectingSince) / 1000;
        // setPackage limits delivery to receivers in this app; the state travels as a Serializable
        // enum extra.
        Intent intent = new Intent(V2rayConstants.V2RAY_SERVICE_STATICS_INTENT)
                .setPackage(appContext.getPackageName())
                .putExtra(V2rayConstants.SERVICE_DURATION_EXTRA, String.format(Locale.US, "%02d:%02d:%02d",
                        seconds / 3600, seconds / 60 % 60, seconds % 60))
                .putExtra(V2rayConstants.UPLOADED_TRAFFIC_EXTRA, readableSize(core == null ? 0 : core.getUploadedBytes()))
                .putExtra(V2rayConstants.DOWNLOADED_TRAFFIC_EXTRA, readableSize(core == null ? 0 : core.getDownloadedBytes()))
                .putExtra(V2rayConstants.CONNECTION_STATE_EXTRA, connectionState);
        appContext.sendBroadcast(intent);
    }

    private static String readableSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // unit is the power of 1024 to show, from the highest set bit divided by 10: 1536 bytes
        // has highest bit 10, so unit 1 and 1536/1024 gives 1.5 KB; 5,000,000 bytes has highest
        // bit 22, so unit 2 and 4.8 MB.
        int unit = (63 - Long.numberOfLeadingZeros(bytes)) / 10;
        return String.format(Locale.US, "%.1f %cB", bytes / (double) (1L << unit * 10), "KMGTPE".charAt(unit - 1));
    }

    private static void showNotification(String remark) {
        NotificationManager manager = appContext.getSystemService(NotificationManager.class);
        // Channels exist only from Android O on; creating an existing channel again just updates
        // it, so every connect can call this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, notificationTitle,
                    NotificationManager.IMPORTANCE_LOW));
        }
        // Ongoing, so the user cannot swipe it away while connected; its text is the remark passed
        // to startV2ray.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(appContext, NOTIFICATION_CHANNEL)
                .setSmallIcon(notificationIcon)
                .setContentTitle(notificationTitle)
                .setContentText(remark)
                .setOngoing(true)
                .build());
    }
}
