/*
 * Abstract DimensionFrameLayout whose subclasses inflate a layout resource directly into
 * themselves; it also tracks whether it is attached to a window.
 */
package com.allator.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.allator.guide.view.base.DimensionFrameLayout;

public abstract class GuideLayout extends DimensionFrameLayout {

    private boolean attached;

    public GuideLayout(Context context) {
        super(context);
    }

    public GuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected final void inflateLayout(int layoutId) {
        // attachToRoot true adds the inflated views as children of this layout.
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }
}
