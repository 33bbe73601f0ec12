/*
 * Builds the top-level menu from MainScreen.INSTANCE.content: a main image plus a grid of font
 * buttons laid out row by row in the ButtonsList. Content stays invisible behind the loading view
 * until the image queue finishes, then fades in. Tapping a button fades the screen out and
 * replaces it with a ButtonsFragment, which gets the chosen MenuItem under "menuButton". A global
 * layout listener caps how much of the screen height the main image may take.
 */
package com.allator.krwgwrgrw.ui.screens;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.allator.guide.AppResources;
import com.allator.guide.content.ImageLoadQueue;
import com.allator.krwgwrgrw.b.a.data.MainScreen;
import com.allator.krwgwrgrw.b.a.data.model.Content;
import com.allator.guide.fragment.BaseFragment;
import com.allator.krwgwrgrw.view.ButtonsList;
import com.allator.krwgwrgrw.view.FontButton;
import com.allator.krwgwrgrw.view.MyContentShower;

public final class MenuFragment extends BaseFragment {
    private ButtonsList buttonsList;
    private MyContentShower contentShower;
    private View loadingView;
    private View contentView;
    @Override
    public final int getLayoutId() {
        return AppResources.Layouts.fragment_menu;
    }

    private void onMenuButtonClick(Content.MenuItem menuItem, View view) {
        ButtonsFragment buttonsFragment = new ButtonsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("menuButton", menuItem);
        buttonsFragment.setArguments(bundle);

        // The fragment swap waits for the fade-out to finish and is skipped if the fragment no
        // longer has an activity.
        YoYo.with(Techniques.FadeOut).duration(150).withListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(AppResources.Ids.fragmentContainer, buttonsFragment).commitAllowingStateLoss();
                }
            }
        }).playOn(rootView);
    }

    private void showContent() {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        YoYo.with(Techniques.FadeIn).duration(150).playOn(contentView);
    }

    @Override
    public final void initViews() {
        buttonsList = findView(AppResources.Ids.buttons_list);
        contentShower = findView(AppResources.Ids.content_shower);
        loadingView = findView(AppResources.Ids.loading_view);
        contentView = findView(AppResources.Ids.content_view);
        contentView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);

        Content content = MainScreen.INSTANCE.content;

        ImageLoadQueue imageLoadQueue = new ImageLoadQueue(getActivity()).enqueue(contentShower, content.mainImageUrl);
        imageLoadQueue.onAllLoaded = () -> showContent();
        imageLoadQueue.loadAll();

        for (Content.MenuItem menuItem : content.menuButtons) {
            FontButton button = new FontButton(context);

            // start a new row every `columns` buttons; each button is followed by a spacer and a gap view
            if (buttonsList.buttonCount % buttonsList.columns == 0) {
                // buttonCount and currentRow live on ButtonsList and persist across loop
                // iterations. Starting from a count of 0 with columns 2, buttons 0 and 1 share a
                // row and button 2 opens the next.
                buttonsList.currentRow = new LinearLayout(buttonsList.getContext());
                buttonsList.currentRow.setOrientation(LinearLayout.HORIZONTAL);
                buttonsList.currentRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                buttonsList.container.addView(buttonsList.currentRow);
                // Because of the leading spacer, a row of n buttons holds 2n + 1 children: spacer,
                // button, spacer, and so on.
                buttonsList.currentRow.addView(buttonsList.createSpacer());
            }
            buttonsList.currentRow.addView(button);
            buttonsList.currentRow.addView(buttonsList.createSpacer());
            View gap = new View(buttonsList.getContext());
            float gapHeight = buttonsList.getResources().getDimension(AppResources.Dimens.menu_buttons_spacing);
            gap.setLayoutParams(new ViewGroup.LayoutParams(1, (int) gapHeight));
            // Gaps go into the vertical container, not the row, so each button adds one; with
            // columns 2, two gaps stack below each full row.
            buttonsList.container.addView(gap);
            buttonsList.buttonCount++;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            button.setLayoutParams(params);
            button.label.setText(menuItem.name);
            button.setFont("fonts/menu_buttons_font.ttf");
            button.setOnClickListener(view -> onMenuButtonClick(menuItem, view));
        }


        // This runs on every global layout pass, not just once, so the cap is applied again
        // whenever the image view grows.
        contentShower.getViewTreeObserver().addOnGlobalLayoutListener(() -> resizeContent());
    }

    // limits the main image to 40% of the screen once it grows past the threshold
    private void resizeContent() {
        float height = (float) contentShower.getHeight();

        // With a 1000 px root, a 500 px image exceeds the 0.433 ratio and becomes 400 px, while a
        // 420 px image is left alone. Since 40% is below the threshold, later passes leave a
        // capped height unchanged.
        if (height / rootView.getHeight() > 0.43333334f) {
            height = (int) (rootView.getHeight() * 0.4f);
            // The new RelativeLayout params keep only the current width and the new height; any
            // other rules or margins on the old params are dropped.
            contentShower.setLayoutParams(new RelativeLayout.LayoutParams(contentShower.getLayoutParams().width, (int) height));
        }
    }
}
