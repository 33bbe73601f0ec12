/*
 * Renders a parsed page, received as ContentParser.Blocks under "page", as a vertical list. Type 1
 * blocks become image views whose text is the image URL, and every other type becomes a text item.
 * All image views share one ImageLoadQueue, and the container stays hidden behind the loading view
 * until that queue reports all loaded. Tapping an image opens it alone in a PhotoPagerFragment.
 */
package com.allator.krwgwrgrw.ui.screens;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.allator.guide.AppResources;
import com.allator.guide.content.ContentParser;
import com.allator.guide.content.ImageLoadQueue;
import com.allator.guide.fragment.BaseFragment;
import com.allator.krwgwrgrw.view.MyContentShower;
import com.allator.krwgwrgrw.view.TextItem;

import java.util.List;

public final class PartsFragment extends BaseFragment {
    private LinearLayout partsContainer;
    private View loadingView;
    @Override
    public final int getLayoutId() {
        return AppResources.Layouts.fragment_parts;
    }

    @Override
    public final void initViews() {
        loadingView = findView(AppResources.Ids.loading_view);
        partsContainer = findView(AppResources.Ids.parts_container);
        loadingView.setVisibility(View.INVISIBLE);
        partsContainer.setVisibility(View.VISIBLE);

        ImageLoadQueue imageLoadQueue = new ImageLoadQueue(getActivity());
        // The callback is set before anything is enqueued, and loadAll runs last, after every
        // image view has been queued, so the queue covers the whole page.
        imageLoadQueue.onAllLoaded = () -> showContent();

        List<ContentParser.Block> blocks = ((ContentParser.Blocks)getArguments().getSerializable("page")).items;
        Log.e("MY", "parts len = " + blocks);

        for(ContentParser.Block block:blocks)
        {
            // Only type 1 counts as an image; any other type, 0 included, goes to the text branch.
            if (block.type == 1) {
                String imageUrl = block.text;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = (int) getResources().getDimension(AppResources.Dimens.part_bottom_margin);

                MyContentShower photoView = new MyContentShower(context);

                imageLoadQueue.enqueue(photoView,  imageUrl);

                photoView.setLayoutParams(params);
                partsContainer.addView(photoView);

                // The URL is captured per block, so each view opens its own image.
                photoView.setOnClickListener((view) -> openPhoto(imageUrl, view));
            } else {
                String text = block.text;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = (int) getResources().getDimension(AppResources.Dimens.part_bottom_margin);

                TextItem textItem = new TextItem(context);
                textItem.text.setText(text);
                textItem.setLayoutParams(params);
                textItem.setFont("fonts/text_font.ttf");

                partsContainer.addView(textItem);
            }

            Log.e("MY", "TYPE = " + block.type + "RES = " + block.text);
        }




        // The parts stay hidden until the queue's callback runs showContent.
        partsContainer.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);

        imageLoadQueue.loadAll();
    }

    private void openPhoto(String url, View view) {
        PhotoPagerFragment photoPagerFragment = new PhotoPagerFragment();
        Bundle bundle = new Bundle();
        // Passing a single "url" rather than "page" leaves PhotoPagerFragment with no blocks, so
        // it shows just this one image.
        bundle.putString("url",url);
        photoPagerFragment.setArguments(bundle);

        // There is no fade-out here; the swap commits at once and goes on the back stack, so back
        // returns to the page.
        activity.getSupportFragmentManager().beginTransaction().replace(AppResources.Ids.fragmentContainer, photoPagerFragment).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void showContent() {
        partsContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        YoYo.with(Techniques.FadeIn).duration(150).playOn(rootView);
    }
}
