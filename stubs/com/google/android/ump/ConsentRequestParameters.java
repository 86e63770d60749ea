package com.google.android.ump;

/** Stand-in for Google's User Messaging Platform (not the SDK itself; see README.md). */
public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
