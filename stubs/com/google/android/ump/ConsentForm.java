package com.google.android.ump;

/** Stand-in for Google's User Messaging Platform (not the SDK itself; see README.md). */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
