package com.norrarel.ir.interfaces;

/** Told when a rewarded ad has closed, whether it was shown or failed to show. */
public interface RewardAdCloseListener {
    void onRewardAdClosed();
}
