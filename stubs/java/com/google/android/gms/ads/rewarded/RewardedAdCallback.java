// Stand-in for Google Mobile Ads' RewardedAdCallback.
package com.google.android.gms.ads.rewarded;

/**
 * It lacks onRewardedAdOpened and onRewardedAdClosed, which the SDK's callback has.
 */
public abstract class RewardedAdCallback {
    public abstract void onUserEarnedReward(RewardItem item);

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
