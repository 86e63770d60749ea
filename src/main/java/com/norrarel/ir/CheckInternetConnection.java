/*
 * Tells whether the device has a connected active network by asking ConnectivityManager on each
 * call; nothing is kept between calls.
 */
package com.norrarel.ir;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetConnection {
    /** True when the active network is connected. */
    public boolean netCheck(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // A null active network, as when there is no network at all, counts as not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
