package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not the SDK itself; see README.md). No video plays here. */
public class VideoController {
    private VideoLifecycleCallbacks videoLifecycleCallbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        videoLifecycleCallbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
