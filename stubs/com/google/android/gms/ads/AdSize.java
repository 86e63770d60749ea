package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not the SDK itself; see README.md). Sizes in dp. */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
