package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not the SDK itself; see README.md). */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
