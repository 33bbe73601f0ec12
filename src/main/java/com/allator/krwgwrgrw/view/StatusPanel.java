/*
 * Inflates guide_status_panel and binds five children to public fields that the screen's code
 * updates directly. The nested RewardView brings its own tap-to-show-ad behaviour into the panel.
 */
package com.allator.krwgwrgrw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.allator.guide.R;
import com.allator.guide.bind.BindView;
import com.allator.guide.view.GuideLayout;

/**
 * The guide's top bar: back, the free coins and their countdown, the balance and the ad reward.
 */
public final class StatusPanel extends GuideLayout {
    /**
     * In guide_status_panel, the view with id reward_view has to be a RewardView for this field's
     * type to fit.
     */
    @BindView(viewId = R.id.reward_view)
    public RewardView rewardView;
    @BindView(viewId = R.id.period_text)
    public TextView periodText;
    @BindView(viewId = R.id.balance_text)
    public TextView balanceText;
    @BindView(viewId = R.id.timer_text)
    public TextView timerText;
    @BindView(viewId = R.id.back_button)
    public View backButton;

    public StatusPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(R.layout.guide_status_panel);
        BindView.ViewBinder.bind(this, getClass(), GuideLayout.class, this);
    }
}
