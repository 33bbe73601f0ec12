/*
 * Builds itself from guide_font_button and binds label. The caller sets the text through the
 * public field and can switch the label to a font stored in the app's assets.
 */
package com.allator.krwgwrgrw.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.allator.guide.R;
import com.allator.guide.bind.BindView;
import com.allator.guide.view.GuideLayout;

/**
 * A main menu button: one label on a button background.
 */
public final class FontButton extends GuideLayout {
    @BindView(viewId = R.id.label)
    public TextView label;

    public FontButton(Context context) {
        super(context);
        inflateLayout(R.layout.guide_font_button);
        BindView.ViewBinder.bind(this, getClass(), GuideLayout.class, this);
    }

    /**
     * Loads the Typeface from assets again on every call; an asset path that does not exist makes
     * createFromAsset throw.
     */
    public void setFont(String assetPath) {
        label.setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetPath));
    }
}
