/*
 * Inflates guide_text_item and binds text, which the page code fills. setFont reloads a typeface
 * from the app's assets on every call.
 */
package com.allator.krwgwrgrw.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.allator.guide.R;
import com.allator.guide.bind.BindView;
import com.allator.guide.view.GuideLayout;

/**
 * One text block of a page.
 */
public final class TextItem extends GuideLayout {
    @BindView(viewId = R.id.text)
    public TextView text;

    public TextItem(Context context) {
        super(context);
        inflateLayout(R.layout.guide_text_item);
        BindView.ViewBinder.bind(this, getClass(), GuideLayout.class, this);
    }

    /**
     * createFromAsset throws when assetPath does not exist among the assets.
     */
    public void setFont(String assetPath) {
        text.setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetPath));
    }
}
