package com.dorsalia.content;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import app.ui.listeners.BaseActivity;
import app.ui.listeners.ProgressController;
import app.ui.listeners.ToastUtils;
import app.ui.listeners.ViewFinder;

/**
 * A page: a context over its host Activity with its own content view and lifecycle hooks. A host
 * drives it through the public perform* methods: ContextContainerActivity, a DialogContext window,
 * or the support Fragment that {@link #getFragment()} returns.
 */
public class ActivityContext extends android.view.ContextThemeWrapper implements ViewFinder, ProgressController {

    protected ViewGroup contentView;

    protected Window window;

    /** The support FragmentManager for fragments inside this page. */
    protected FragmentManager fragmentManager;

    private Activity activity;

    private PageFragment fragment;

    private boolean themeSet;

    private boolean created;

    public ActivityContext() {
        super();
    }

    /** Attaches the page to its host Activity. */
    public void attach(Activity activity) {
        if (getBaseContext() == null) {
            attachBaseContext(activity);
        }
        this.activity = activity;
        if (fragmentManager == null && activity instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    /** Attaches the page over another page (a dialog of that page). */
    public void attach(ActivityContext page) {
        if (getBaseContext() == null) {
            attachBaseContext(page);
        }
        this.activity = page.getActivity();
        this.fragmentManager = page.fragmentManager;
    }

    /** Attaches the page to an Activity that shows it in the given container. */
    public void attach(Activity activity, ViewGroup container) {
        attach(activity);
        this.contentView = container;
    }

    final void attachFragment(PageFragment fragment, Activity activity) {
        this.fragment = fragment;
        attach(activity);
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    @Override
    public void setTheme(int resid) {
        themeSet = true;
        super.setTheme(resid);
    }

    /** Without a theme of its own the page uses its host's. */
    @Override
    public Resources.Theme getTheme() {
        if (!themeSet && getBaseContext() != null) {
            return getBaseContext().getTheme();
        }
        return super.getTheme();
    }

    // ---- host drivers

    public final void performCreate(@Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = createContentView();
        }
        if (window != null) {
            window.setContentView(contentView);
        }
        created = true;
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
            restoreDialogState(savedInstanceState);
        }
        onCreate(savedInstanceState);
    }

    public final void performStart() {
        onStart();
    }

    public final void performResume() {
        onResume();
        onEnter();
    }

    public final void performPause() {
        onPause();
    }

    public final void performStop() {
        onStop();
    }

    public final void performDestroy() {
        onDestroy();
        onDestroyDialog();
    }

    public final void performSaveInstanceState(@NonNull Bundle outState) {
        onSaveInstanceState(outState);
        saveDialogState(outState);
    }

    /** The host's title bar calls this; left is the back button. */
    public boolean performTitleClick(boolean left) {
        return left ? onTitleLeftClick() : onTitleRightClick();
    }

    /** The host passes the system back key here; true when the page handled it. */
    public boolean performBackPressed() {
        return onBackPressed();
    }

    /** A page with its own window (DialogContext) calls these as the window shows and hides. */
    protected final void performShow() {
        performStart();
        performResume();
    }

    protected final void performHide() {
        performPause();
        performStop();
    }

    public final boolean isCreated() {
        return created;
    }

    // ---- hooks

    protected void onCreate(@Nullable Bundle savedInstanceState) {
    }

    protected void onStart() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    protected void onSaveInstanceState(@NonNull Bundle outState) {
    }

    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    }

    /** Runs each time the page comes into view. */
    public void onEnter() {
    }

    protected void onContentViewSet() {
    }

    protected void saveDialogState(@NonNull Bundle outState) {
    }

    protected void restoreDialogState(@NonNull Bundle savedState) {
    }

    public void onDestroyDialog() {
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    protected boolean onTitleLeftClick() {
        return false;
    }

    protected boolean onTitleRightClick() {
        return false;
    }

    protected boolean onBackPressed() {
        return false;
    }

    // ---- views

    protected ViewGroup createContentView() {
        return new FrameLayout(this);
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    public void setContentView(@LayoutRes int layoutResID) {
        setContentViewRes(layoutResID);
        initViews(getViewFinder());
    }

    protected void setContentViewRes(@LayoutRes int layoutResID) {
        if (contentView == null) {
            contentView = createContentView();
        }
        contentView.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentView, true);
    }

    /** Looks up the views of the layout just set; runs inside setContentView. */
    public void initViews(ViewFinder finder) {
    }

    protected ViewFinder getViewFinder() {
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        ViewFinder finder = getViewFinder();
        if (finder != this) {
            return finder.findViewById(id);
        }
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    // ---- host access

    /**
     * The support Fragment that shows this page; one per page. After re-creation the Fragment
     * builds the page again from its class name.
     */
    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new PageFragment();
            fragment.page = this;
        }
        return fragment;
    }

    public Activity getActivity() {
        return activity;
    }

    /** An object that the host screen shared with its pages (BaseActivity#putSharedObject). */
    public Object getExtra(int key) {
        return activity instanceof BaseActivity ? ((BaseActivity) activity).getSharedObject(key) : null;
    }

    // ---- messages and loading, through the host screen

    public void showToast(@StringRes int resId) {
        ToastUtils.make(resId, 0).show();
    }

    public void showToast(String text) {
        ToastUtils.make(text, 0).show();
    }

    public void showLoading() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
    }

    public void hideLoading() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoading();
        }
    }

    @Override
    public void show() {
        showLoading();
    }

    @Override
    public void dismiss() {
        hideLoading();
    }
}
