/*
 * Replaces a view's plain color background with a rounded rectangle of the same color and, on API
 * 21 and up, sets a matching rounded outline.
 */
package com.allator.guide.view;

import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class ViewShapes {

    // only views with a plain color background are rounded
    public static void roundCorners(View view, float radius) {
        Drawable background = view.getBackground();
        // A null background also fails this check, so the view is left untouched.
        if (!(background instanceof ColorDrawable)) return;

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(((ColorDrawable) view.getBackground()).getColor());
        view.setBackground(drawable);

        if (Build.VERSION.SDK_INT < 21) return;
        // The outline reads width and height each time it is queried, so it follows later size
        // changes.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
    }
}
