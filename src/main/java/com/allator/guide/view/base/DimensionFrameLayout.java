/*
 * A FrameLayout that reads an optional border width from its XML attributes and hands itself and
 * that width to ViewShapes.roundCorners during construction.
 */
package com.allator.guide.view.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.allator.guide.AppResources;
import com.allator.guide.view.ViewShapes;

public class DimensionFrameLayout extends FrameLayout {
    /**
     * Stays 0 when the view is built from code, or when the attribute is absent because
     * getDimension falls back to 0.
     */
    private float borderWidth;

    public DimensionFrameLayout(Context context) {
        super(context);
        applyBorder();
    }

    public DimensionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, AppResources.Styleable.DimensionFrameLayout);
        borderWidth = attributes.getDimension(AppResources.Styleable.DimensionFrameLayout_borderWidth, 0);
        // The width is copied out before recycle releases the TypedArray, so applyBorder can run
        // after it.
        attributes.recycle();
        applyBorder();
    }

    private void applyBorder() {
        ViewShapes.roundCorners(this, borderWidth);
    }

}
