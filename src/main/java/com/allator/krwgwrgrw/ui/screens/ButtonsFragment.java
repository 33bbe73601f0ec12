/*
 * Shows one menu item's main image and a vertical list of its buttons. Tapping an unlocked button
 * parses its page and picks a photo pager when no block has type 0, or the parts screen otherwise,
 * then swaps it in after a fade-out. Tapping a priced button either swings it when the balance
 * falls short, or charges the balance, hides the price and records the purchase, so the next tap
 * opens it. Content stays hidden behind the loading view until the image queue reports all loaded.
 */
package com.allator.krwgwrgrw.ui.screens;

import android.content.Context;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.allator.guide.AppResources;
import com.allator.guide.content.ContentParser;
import com.allator.guide.content.ImageLoadQueue;
import com.allator.guide.content.SoundManager;
import com.allator.krwgwrgrw.b.a.data.model.Content;
import com.allator.guide.fragment.BaseFragment;
import com.allator.krwgwrgrw.shop.BalanceManager;
import com.allator.krwgwrgrw.shop.ProductStore;
import com.allator.krwgwrgrw.view.ButtonsList2;
import com.allator.krwgwrgrw.view.ItemButton;
import com.allator.krwgwrgrw.view.MyContentShower;

public final class ButtonsFragment extends BaseFragment {
    private ButtonsList2 buttonsList;
    private MyContentShower contentShower;
    private View loadingView;
    private View contentView;
    private BalanceManager balanceManager;
    private ProductStore productStore;

    @Override
    public final int getLayoutId() {
        return AppResources.Layouts.fragment_buttons;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void onButtonClick(Content.MenuItem.MenuButton menuButton, ItemButton itemButton, View view) {
        // Unlocked when cost is null or zero, or when the name is already in the store; initViews
        // uses the same test to decide whether to show the price.
        if (menuButton.cost == null || menuButton.cost == 0 || productStore.hasProduct(menuButton.name)) {
            ContentParser.Blocks blocks = new ContentParser(menuButton.page).blocks;
            Fragment fragment;
            // pages without any text block are shown as a photo pager
            boolean imagesOnly = true;
            for (ContentParser.Block block : blocks.items) {
                if (block.type == 0) {
                    imagesOnly = false;
                    break;
                }
            }
            if (imagesOnly) {
                fragment = new PhotoPagerFragment();
            } else {
                fragment = new PartsFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("page", blocks);
            fragment.setArguments(bundle);
            // The replace waits for the fade-out to end. The getActivity check skips it if the
            // fragment was detached in the meantime, and commitAllowingStateLoss lets it commit
            // even after the state was saved.
            YoYo.with(Techniques.FadeOut).duration(150).withListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    if (getActivity() != null) {
                        getActivity().getSupportFragmentManager().beginTransaction().replace(AppResources.Ids.fragmentContainer, fragment).addToBackStack(null).commitAllowingStateLoss();
                    }
                }
            }).playOn(rootView);
        } else if (!balanceManager.canAfford(-menuButton.cost)) {
            // Negating the cost turns 50 into -50, so canAfford tests balance - 50 >= 0; when that
            // fails the button swings and the sound plays, and nothing else changes.
            YoYo.with(Techniques.Swing).duration(300).playOn(itemButton);
            SoundManager.play(SoundManager.notEnoughMoneySound);
        } else {
            balanceManager.changeBalance(-menuButton.cost);
            itemButton.priceIcon.setVisibility(View.INVISIBLE);
            String name = menuButton.name;
            // Set.add returns false for a name that is already owned, so the preferences are
            // rewritten only when the set actually grows.
            if (productStore.products.add(name)) {
                productStore.prefs.edit().putStringSet("PRODUCTS", productStore.products).apply();
            }
        }
    }

    private void showContent() {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        YoYo.with(Techniques.FadeIn).duration(150).playOn(contentView);
    }

    @Override
    public final void initViews() {
        contentView = findView(AppResources.Ids.content_view);
        buttonsList = findView(AppResources.Ids.buttons_list);
        contentShower = findView(AppResources.Ids.content_shower);
        loadingView = findView(AppResources.Ids.loading_view);
        contentView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);

        balanceManager = new BalanceManager(context);

        // MenuFragment sends the MenuItem under "menuButton". Its name also serves as the
        // preferences file name, so each menu item keeps its own purchase list.
        Content.MenuItem menuItem = (Content.MenuItem) getArguments().getSerializable("menuButton");
        productStore = new ProductStore(context, menuItem.name);

        ImageLoadQueue imageLoadQueue = new ImageLoadQueue(getActivity()).enqueue(contentShower, menuItem.mainImageUrl);
        // When the queued main image reports loaded, the loading view is swapped for the content
        // with a fade-in.
        imageLoadQueue.onAllLoaded = () -> showContent();
        imageLoadQueue.loadAll();

        for (Content.MenuItem.MenuButton menuButton : menuItem.buttons) {
            ItemButton itemButton = new ItemButton(context);
            // Each button is followed by a 1 px wide gap view whose height comes from
            // menu_2_buttons_spacing, which spaces the list vertically.
            buttonsList.container.addView(itemButton);
            View gap = new View(buttonsList.getContext());
            float gapHeight = buttonsList.getResources().getDimension(AppResources.Dimens.menu_2_buttons_spacing);
            gap.setLayoutParams(new ViewGroup.LayoutParams(1, (int) gapHeight));
            buttonsList.container.addView(gap);
            itemButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemButton.label.setText(menuButton.name);
            itemButton.setFont("fonts/menu_2_buttons_font.ttf");
            itemButton.setOnClickListener(view -> onButtonClick(menuButton, itemButton, view));

            // Priced buttons show the cost as text; free buttons and buttons already owned hide
            // the price icon instead.
            if (!(menuButton.cost == null || menuButton.cost == 0 || productStore.hasProduct(menuButton.name))) {
                itemButton.priceText.setText(menuButton.cost + "");
            } else {
                itemButton.priceIcon.setVisibility(View.INVISIBLE);
            }
        }


    }
}
