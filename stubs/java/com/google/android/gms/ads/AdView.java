// Stand-in for Google Mobile Ads' AdView: a banner that, once loaded, shows a coloured bar saying "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView bar;
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        bar = new TextView(context);
        bar.setText("Ad");
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(0xFF2E7D32);
        bar.setVisibility(View.GONE);
        addView(bar);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Shows the bar, at the size's height, once the load is done. */
    public void loadAd(AdRequest request) {
        // Always succeeds and shows a fixed bar, while the SDK requests an ad over the network and
        // may fail to load.
        handler.post(() -> {
            float density = getResources().getDisplayMetrics().density;
            int width = adSize.width < 0 ? LayoutParams.MATCH_PARENT : Math.round(adSize.width * density);
            bar.setLayoutParams(new LayoutParams(width, Math.round(adSize.height * density), Gravity.CENTER));
            bar.setVisibility(View.VISIBLE);
        });
    }
}
