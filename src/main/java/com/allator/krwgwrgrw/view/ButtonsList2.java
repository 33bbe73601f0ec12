/*
 * Inflates guide_buttons_list2 and binds container. Unlike ButtonsList, it keeps no column count
 * or row state. Inflating must come before binding so that container exists when it is bound.
 */
package com.allator.krwgwrgrw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.allator.guide.R;
import com.allator.guide.bind.BindView;
import com.allator.guide.view.GuideLayout;

/**
 * A menu item's buttons, one under another in container.
 */
public final class ButtonsList2 extends GuideLayout {
    @BindView(viewId = R.id.container)
    public LinearLayout container;

    public ButtonsList2(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(R.layout.guide_buttons_list2);
        BindView.ViewBinder.bind(this, getClass(), GuideLayout.class, this);
    }
}
