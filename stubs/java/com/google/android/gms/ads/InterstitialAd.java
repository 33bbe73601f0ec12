// Stand-in for Google Mobile Ads' InterstitialAd: loads succeed shortly after they are asked for; showing closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private static Integer nextLoadError;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Makes the next load of any interstitial fail with this error code. */
    public static void setNextLoadError(int errorCode) {
        nextLoadError = errorCode;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * A successful load calls no onAdLoaded here, unlike the SDK's listener; an unset ad unit ID
     * is also not checked, which the SDK rejects.
     */
    public void loadAd(AdRequest request) {
        final Integer error = nextLoadError;
        nextLoadError = null;
        handler.post(() -> {
            loaded = error == null;
            if (error != null) adListener.onAdFailedToLoad(error);
        });
    }

    /** Shows a loaded ad, which is then used up and reports its close. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        handler.post(() -> adListener.onAdClosed());
    }
}
