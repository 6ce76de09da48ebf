/*
 * Gives fragments a root FrameLayout that wraps the subclass's content view and, on demand, stacks
 * loading, error and empty views on top of it. onCreateView builds a fresh root each time and
 * forgets the old state views. The show methods therefore do nothing until the view exists, and
 * after that they inflate into the current root. Tapping the error view hides it and calls
 * refresh.
 */
package com.pelnetro.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnetro.common.R;

/**
 * Base fragment: the view of {@link #onCreateCustomView} in a frame that also holds the loading,
 * error (tap to {@link #refresh()}) and empty views.
 */
public abstract class CommonFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;

    private FrameLayout mRootView;
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;

    public abstract View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The hosting activity is stored alongside the context for subclasses to use.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mRootView = new FrameLayout(inflater.getContext());
        // A new root means the old state views belong to the discarded view tree, so they are
        // dropped and inflated again when next shown.
        mLoadingView = null;
        mErrorView = null;
        mEmptyView = null;
        View content = onCreateCustomView(inflater, mRootView, savedInstanceState);
        // Content that onCreateCustomView has already attached to the root is not added twice; a
        // null return leaves the root empty.
        if (content != null && content.getParent() == null) {
            mRootView.addView(content);
        }
        return mRootView;
    }

    /** Height of the system status bar in px. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the platform's status_bar_height dimension and returns 0 if it is not found.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private View show(View view, int layoutId) {
        if (view == null) {
            // Inflated against the root only for its layout params, then added by hand, once per
            // view tree.
            view = LayoutInflater.from(mRootView.getContext()).inflate(layoutId, mRootView, false);
            mRootView.addView(view);
        }
        // Raised above the content and the other state views each time it is shown.
        view.bringToFront();
        view.setVisibility(View.VISIBLE);
        return view;
    }

    private static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void showLoadingView() {
        // Does nothing before onCreateView has built the root.
        if (mRootView != null) {
            mLoadingView = show(mLoadingView, R.layout.layout_loading_tip);
        }
    }

    public void hideLoadingView() {
        hide(mLoadingView);
    }

    public void showErrorView() {
        if (mRootView == null) {
            return;
        }
        mErrorView = show(mErrorView, R.layout.layout_error_tip);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorView();
                refresh();
            }
        });
        // Showing the error view hides both the loading and empty views, while showing the empty
        // view hides only the loading view.
        hideLoadingView();
        hideEmptyView();
    }

    public void hideErrorView() {
        hide(mErrorView);
    }

    public void showEmptyView() {
        if (mRootView != null) {
            mEmptyView = show(mEmptyView, R.layout.layout_empty_tip);
            hideLoadingView();
        }
    }

    public void hideEmptyView() {
        hide(mEmptyView);
    }

    /** Called when the user taps the error view; fragments reload their data here. */
    public void refresh() {
    }
}
