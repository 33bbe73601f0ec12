// Stand-in for Google Mobile Ads' RewardedAd: loads succeed shortly after they are asked for; a shown ad reports the reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public final class RewardedAd {
    private static Integer nextLoadError;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    /** Makes the next load of any rewarded ad fail with this error code. */
    public static void setNextLoadError(int errorCode) {
        nextLoadError = errorCode;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        final Integer error = nextLoadError;
        nextLoadError = null;
        handler.post(() -> {
            loaded = error == null;
            if (error == null) {
                callback.onRewardedAdLoaded();
            } else {
                callback.onRewardedAdFailedToLoad(error);
            }
        });
    }

    /** A loaded ad is used up by showing it; an unloaded one reports a failure. */
    public void show(Activity activity, RewardedAdCallback callback) {
        final boolean wasLoaded = loaded;
        loaded = false;
        handler.post(() -> {
            if (wasLoaded) {
                callback.onUserEarnedReward(new RewardItem());
            } else {
                callback.onRewardedAdFailedToShow(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }
        });
    }
}
