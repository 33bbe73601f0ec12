/*
 * Shows one or more images in a swipeable ViewPager. The URL list comes from the "page" Blocks via
 * toStrings, or, when that argument is absent, from a single "url" string. The adapter builds each
 * page on demand: YouTube links go to a MyContentShower with its own ImageLoadQueue, and every
 * other URL goes to a zoomable PhotoView filled by Glide.
 */
package com.allator.krwgwrgrw.ui.screens;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.allator.guide.AppResources;
import com.allator.guide.content.ContentParser;
import com.allator.guide.content.ImageLoadQueue;
import com.allator.guide.fragment.BaseFragment;
import com.allator.krwgwrgrw.view.MyContentShower;

import java.util.ArrayList;
import java.util.List;

public final class PhotoPagerFragment extends BaseFragment {
    private ViewPager pager;

    @Override
    public final int getLayoutId() {
        return AppResources.Layouts.fragment_photo_pager;
    }

    @Override
    public final void initViews() {
        pager = findView(AppResources.Ids.view_pager);

        List<String> urls;

        ContentParser.Blocks blocks = (ContentParser.Blocks) getArguments().getSerializable("page");
        urls = new ArrayList<>();
        // ButtonsFragment passes "page" and PartsFragment passes only "url", so a null blocks
        // value selects the single-image case.
        if (blocks == null) {
            urls.add(getArguments().getString("url"));
        } else {
            urls = blocks.toStrings();
        }


        pager.setAdapter(new PhotoPagerAdapter(getActivity(), urls));
        pager.setCurrentItem(0);
    }

    final class PhotoPagerAdapter extends PagerAdapter {
        private FragmentActivity activity;
        /**
         * Holds the caller's list as given; changing its size without notifying the adapter breaks
         * the PagerAdapter contract.
         */
        private List<String> urls;

        public PhotoPagerAdapter(FragmentActivity activity, List<String> list) {
            this.activity = activity;
            urls = list;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView((View) obj);
        }

        @Override
        public final int getCount() {
            return urls.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough and destroyItem can cast the key back to a View.
            return view == obj;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            View photoView;

            if (urls.get(i).contains("www.youtube.com")) {
                photoView = new MyContentShower(activity);
                new ImageLoadQueue(activity).enqueue((MyContentShower) photoView, urls.get(i)).loadAll();
            } else {
                photoView = new PhotoView(viewGroup.getContext());
                ((PhotoView) photoView).getAttacher().setMaximumScale(5f);
                Glide.with(activity).load(urls.get(i)).into((PhotoView) photoView);
            }

            viewGroup.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);

            return photoView;
        }
    }
}
