/*
 * Inflates guide_reward_view, binds rewardText and makes the whole view clickable. Every tap goes
 * to the static showAd, which uses no view state; the shared provider from AdsState does all the
 * work.
 */
package com.allator.krwgwrgrw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.allator.guide.R;
import com.allator.guide.ads.AdProvider;
import com.allator.guide.ads.AdsState;
import com.allator.guide.bind.BindView;
import com.allator.guide.view.GuideLayout;

/**
 * Shows the coins an ad is worth; a tap asks for the rewarded ad, whose reward the provider's
 * callback credits.
 */
public final class RewardView extends GuideLayout {
    @BindView(viewId = R.id.reward_text)
    public TextView rewardText;

    public RewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(R.layout.guide_reward_view);
        BindView.ViewBinder.bind(this, getClass(), GuideLayout.class, this);
        // The listener is on this view itself, so a tap anywhere on it starts the ad flow unless a
        // child consumes the click.
        setOnClickListener(view -> showAd());
    }

    // The provider shows the ad in release() once load() has finished. load() also reports an
    // ad that is already loaded, so one path serves both cases; the one-shot callback keeps a
    // later load() from showing the ad unasked.
    private static void showAd() {
        AdProvider provider = AdsState.getProvider();
        provider.showThen(() -> {
            provider.showThen(() -> {});
            provider.release();
        });
        // load() is called after showThen, so the callback is already registered even when load()
        // reports an ad that is already loaded.
        provider.load();
    }
}
