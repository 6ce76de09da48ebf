/*
 * Builds each screen's view tree, manages its loading, error and empty overlays, and routes
 * activity results to one-shot listeners. setContentView stacks an optional title bar above a
 * frame (mStatusRootView) that holds the screen's layout. The state views are inflated lazily and
 * attached to that frame, or to the window content if no layout was set. A loading view shown with
 * a timeout is replaced by the error view when mLoadingTimeout runs on the main handler, and
 * tapping the error view hides it and calls refresh. The title is kept in a field, so it applies
 * whether it is set before or after the layout.
 */
package com.pelnetro.common.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appcan.router.RouterCallback;
import com.pelnetro.common.R;
import com.pelnetro.common.utils.ColorUtils;
import com.pelnetro.common.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's screens. {@link #setContentView(int)} puts the layout under a title bar (back
 * button, centre title, right_fit / right_menu slots) into a frame that also holds the loading,
 * error (tap to {@link #refresh()}) and empty views.
 */
public class CommonActivity extends PortraitActivity {

    /** Result of a screen started with {@link #addOnResultListener}. */
    public interface OnResultListener {
        /**
         * Receives requestCode, resultCode and data exactly as onActivityResult got them.
         */
        void onResult(int requestCode, int resultCode, Intent data);
    }

    /** Router callbacks waiting for a screen's outcome, by key (the screen's class name). */
    private static final Map<String, RouterCallback> routerCallbacks = new HashMap<>();

    protected CommonActivity mCommonActivity = this;
    protected Context mCommonContext = this;
    /**
     * Created on the first addOnResultListener call; null until then.
     */
    protected Map<Integer, OnResultListener> resultListenerHashMap;

    /**
     * Read only by setContentView, so changing it afterwards has no effect.
     */
    private boolean enableToolbar = true;
    private View mToolbar;
    private TextView mTitleView;
    private CharSequence mTitle;
    private ViewGroup mStatusRootView;
    private View mLoadingView;
    protected View errorView;
    private View mEmptyView;
    /**
     * Bound to the main looper, so the timeout runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLoadingTimeout = new Runnable() {
        @Override
        public void run() {
            // Acts only if the loading view is still visible, so hiding it in time keeps the error
            // view away.
            if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
                showErrorView();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the status bar in onCreate, before subclasses call setContentView.
        initStatusBar();
    }

    /** Tints the status bar with the title bar colour. */
    protected void initStatusBar() {
        setStatusBarBg();
        // Chooses the status bar mode from whether colorPrimary counts as dark.
        if (ColorUtils.isDark(this, R.color.colorPrimary)) {
            StatusBarUtil.StatusBarDarkMode(this, false);
        } else {
            StatusBarUtil.StatusBarLightMode(this, false);
        }
    }

    /** Paints the status bar in colorPrimary. */
    public void setStatusBarBg() {
        // Window.setStatusBarColor exists only from Lollipop, so older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /** Must be called before setContentView: false leaves the title bar out. */
    public void setEnableToolbar(boolean enableToolbar) {
        this.enableToolbar = enableToolbar;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The one-argument setContentView uses the normal title bar layout.
        setContentView(layoutResID, R.layout.layout_toolbar_normal);
    }

    /** The layout under the given title bar layout. */
    public void setContentView(int layoutResID, int toolbarLayoutId) {
        // The root is a vertical LinearLayout, with the title bar on top and the frame below it.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(this);
        if (enableToolbar) {
            mToolbar = inflater.inflate(toolbarLayoutId, root, false);
            root.addView(mToolbar);
            mTitleView = (TextView) mToolbar.findViewById(R.id.toolbar_title);
            // Applies a title that was set through setCenterTitle before this call.
            if (mTitleView != null && mTitle != null) {
                mTitleView.setText(mTitle);
            }
            // Title bar layouts without backBtn simply get no back handler.
            View back = mToolbar.findViewById(R.id.backBtn);
            if (back != null) {
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
            }
        }
        FrameLayout frame = new FrameLayout(this);
        // Height 0 with weight 1 makes the frame take all the height left under the title bar.
        root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        inflater.inflate(layoutResID, frame, true);
        // State views attached later land in this frame, drawn over the screen's layout.
        mStatusRootView = frame;
        super.setContentView(root);
    }

    public void setCenterTitle(String title) {
        // Kept so that a title set before setContentView is applied once the title bar exists.
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setCenterTitle(int resId) {
        setCenterTitle(getString(resId));
    }

    /** The title bar's back button. */
    public void goBack() {
        finish();
    }

    /** Height of the title bar in px. */
    public int getAppBarHeight() {
        // Before layout, or when there is no title bar, the measured height is unavailable, so the
        // dimension resource is used instead.
        if (mToolbar != null && mToolbar.getHeight() > 0) {
            return mToolbar.getHeight();
        }
        return getResources().getDimensionPixelSize(R.dimen.common_toolbar_height);
    }

    /** The frame that holds the content and the state views; null before setContentView. */
    public ViewGroup getStatusRootView() {
        return mStatusRootView;
    }

    private void attach(View view) {
        // A view that is already attached is only raised to the top, so repeated show calls add it
        // once.
        if (view.getParent() != null) {
            view.bringToFront();
            return;
        }
        // Before setContentView, the window's content frame is used instead.
        ViewGroup parent = mStatusRootView != null ? mStatusRootView
                : (ViewGroup) findViewById(android.R.id.content);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View initLoadingView() {
        // Inflated without a parent; attach supplies match_parent layout params.
        return LayoutInflater.from(this).inflate(R.layout.layout_loading_tip, null, false);
    }

    public void showLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = initLoadingView();
        }
        attach(mLoadingView);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /** Shows the loading view; if it still shows after timeout ms, the error view replaces it. */
    public void showLoadingView(int timeout) {
        showLoadingView();
        // Only the latest timeout counts: two calls to showLoadingView(5000) one second apart show
        // the error view 5 s after the second call.
        mHandler.removeCallbacks(mLoadingTimeout);
        mHandler.postDelayed(mLoadingTimeout, timeout);
    }

    public void hideLoadingView() {
        mHandler.removeCallbacks(mLoadingTimeout);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    public View initErrorView() {
        // Subclasses may assign errorView themselves; it is inflated only if it is still null.
        if (errorView == null) {
            errorView = LayoutInflater.from(this).inflate(R.layout.layout_error_tip, null, false);
        }
        return errorView;
    }

    public void showErrorView() {
        if (errorView == null) {
            errorView = initErrorView();
        }
        // The tap listener is set on every show, so each tap hides the view and calls this
        // screen's refresh.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorView();
                refresh();
            }
        });
        attach(errorView);
        errorView.setVisibility(View.VISIBLE);
        // hideLoadingView also cancels any pending timeout.
        hideLoadingView();
        hideEmptyView();
    }

    public void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public void showEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_tip, null, false);
        }
        attach(mEmptyView);
        mEmptyView.setVisibility(View.VISIBLE);
        // Showing the empty view hides only the loading view; an error view already shown stays.
        hideLoadingView();
    }

    public void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /** Called when the user taps the error view; screens reload their data here. */
    public void refresh() {
    }

    public ProgressDialog createProgressDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        return dialog;
    }

    /** The listener gets the result of the screen started with requestCode, once. */
    public void addOnResultListener(int requestCode, OnResultListener listener) {
        if (resultListenerHashMap == null) {
            resultListenerHashMap = new HashMap<>();
        }
        // A second listener for the same requestCode replaces the first.
        resultListenerHashMap.put(requestCode, listener);
    }

    public static void addRouterCallback(String key, RouterCallback callback) {
        // The map is static, so a callback stored under a key is visible from every activity until
        // it is removed; putting another under the same key replaces it.
        routerCallbacks.put(key, callback);
    }

    public static RouterCallback getRouterCallback(String key) {
        return routerCallbacks.get(key);
    }

    public static void removeRouterCallback(String key) {
        routerCallbacks.remove(key);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultListenerHashMap != null) {
            // Removing the listener before calling it makes each one fire once; request codes
            // without a listener are ignored.
            OnResultListener listener = resultListenerHashMap.remove(requestCode);
            if (listener != null) {
                listener.onResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending timeout so it cannot run after the screen is destroyed.
        mHandler.removeCallbacks(mLoadingTimeout);
        super.onDestroy();
    }
}
