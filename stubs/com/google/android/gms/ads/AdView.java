package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in for the Google Mobile Ads SDK (not the SDK itself; see README.md). A banner: a
 * plain placeholder that shows "Test ad" once loaded.
 */
public class AdView extends TextView {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinWidth((int) (adSize.width * density));
        setMinHeight((int) (adSize.height * density));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        FullScreenAd.post(() -> {
            // With no listener set, this stub loads nothing and leaves the view blank; the real
            // AdView loads either way.
            if (adListener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                adListener.onAdFailedToLoad(new LoadAdError(1, "Invalid request: empty ad unit id"));
            } else {
                setText("Test ad");
                setBackgroundColor(Color.rgb(255, 245, 157));
                adListener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        adListener = null;
        setText(null);
    }
}
