/*
 * Shows the splash layout with its overlay hidden, then reveals the overlay 4000 ms later through
 * the inherited handler; the pause and resume overrides only call the base class.
 */
package com.allator.krwgwrgrw.ui.screens;

import android.view.View;

import com.allator.guide.AppResources;
import com.allator.guide.fragment.BaseFragment;

public final class SplashFragment extends BaseFragment {
    private View overlay;

    private void showOverlay() {
        overlay.setVisibility(View.VISIBLE);
    }

    @Override
    public final int getLayoutId() {
        return AppResources.Layouts.fragment_splash;
    }

    @Override
    public final void initViews() {
        overlay = findView(AppResources.Ids.overlay);
        overlay.setVisibility(View.INVISIBLE);

        handler.postDelayed(() -> showOverlay(), 4 * 1000);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
