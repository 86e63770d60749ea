package com.norrarel.ir.interfaces;

/** The type of AdMobAdManager's interstitial listener field; nothing is called on it yet. */
public interface InterAdListener {
}
