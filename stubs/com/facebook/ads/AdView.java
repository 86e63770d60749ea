package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/** Stand-in for the Facebook Audience Network SDK (not the SDK itself; see README.md). A banner: a
 * plain placeholder that shows "Test ad" once loaded.
 */
public class AdView extends TextView {
    private final Ad ad;

    public AdView(Context context, String placementId) {
        super(context);
        ad = new Ad(placementId) {
            @Override
            protected void onLoaded() {
                setText("Test ad");
                setBackgroundColor(Color.rgb(187, 222, 251));
            }
        };
    }

    public Ad.LoadAdConfig buildLoadAdConfig() {
        return ad.buildLoadAdConfig();
    }

    public void loadAd(Ad.LoadAdConfig config) {
        ad.loadAd(config);
    }

    public void destroy() {
        ad.destroy();
        setText(null);
    }
}
