/*
 * Base fragment that inflates the subclass layout, binds its @BindView fields, then calls
 * initViews. It also keeps the host context, the activity as a GuideActivity, and a Handler whose
 * pending work is cleared when the view is destroyed. Lifecycle order matters: onAttach creates
 * the handler, onCreateView sets rootView, and onViewCreated binds against rootView.
 */
package com.allator.guide.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.allator.guide.GuideActivity;
import com.allator.guide.bind.BindView;

public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected GuideActivity activity;
    protected View rootView;
    protected Handler handler;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected final <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        handler = new Handler();
        this.context = context;
        // The host activity must be a GuideActivity, or this cast throws ClassCastException.
        this.activity = (GuideActivity) getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // clean handler
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // view bindings
        BindView.ViewBinder.bind(this, getClass(), BaseFragment.class, rootView);

        // initialize
        initViews();
    }
}
