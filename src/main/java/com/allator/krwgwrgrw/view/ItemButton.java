/*
 * Inflates guide_item_button and binds label, priceIcon and priceText as public fields that the
 * caller fills directly. setFont changes only the label's typeface, so priceText keeps the font
 * from the layout.
 */
package com.allator.krwgwrgrw.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.allator.guide.R;
import com.allator.guide.bind.BindView;
import com.allator.guide.view.GuideLayout;

/**
 * A menu item's button: its label and a coin holding the price; hiding priceIcon hides the price.
 */
public final class ItemButton extends GuideLayout {
    @BindView(viewId = R.id.label)
    public TextView label;
    @BindView(viewId = R.id.price_icon)
    public View priceIcon;
    @BindView(viewId = R.id.price_text)
    public TextView priceText;

    public ItemButton(Context context) {
        super(context);
        inflateLayout(R.layout.guide_item_button);
        BindView.ViewBinder.bind(this, getClass(), GuideLayout.class, this);
    }

    /**
     * Creates a new Typeface from assets on each call; createFromAsset throws if assetPath names
     * no asset.
     */
    public void setFont(String assetPath) {
        label.setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetPath));
    }
}
