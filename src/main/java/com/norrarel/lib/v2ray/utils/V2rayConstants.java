package com.norrarel.lib.v2ray.utils;

/**
 * Names that the library and the app share: the statistics broadcast, its extras and the states.
 */
public class V2rayConstants {
    public static final String V2RAY_SERVICE_STATICS_INTENT = "V2RAY_SERVICE_STATICS_INTENT";
    public static final String SERVICE_DURATION_EXTRA = "SERVICE_DURATION_EXTRA";
    public static final String UPLOADED_TRAFFIC_EXTRA = "UPLOADED_TRAFFIC_EXTRA";
    public static final String DOWNLOADED_TRAFFIC_EXTRA = "DOWNLOADED_TRAFFIC_EXTRA";
    public static final String CONNECTION_STATE_EXTRA = "CONNECTION_STATE_EXTRA";

    public enum CONNECTION_STATES {
        CONNECTED,
        CONNECTING,
        DISCONNECTED
    }
}
