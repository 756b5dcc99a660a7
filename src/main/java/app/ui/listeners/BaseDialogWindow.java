package app.ui.listeners;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.InputQueue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dorsalia.view.BasicFrameLayout;

/**
 * A Window of its own for the dialogs: its decor (a WindowDecorLayout) holds one content layout,
 * and it is added to and removed from the WindowManager by its owner. Events reach the
 * WindowEventHandler set on it; panels, features and bar colours are not used.
 */
public class BaseDialogWindow<C extends Context> extends Window {
    private static final String HIERARCHY_KEY = "dialogWindow:views";

    private final WindowDecorLayout<BaseDialogWindow<C>> decor;
    private final BasicFrameLayout contentLayout;
    private final WindowCallbackDelegate callbackDelegate = new WindowCallbackDelegate();

    public BaseDialogWindow(C context) {
        super(context);
        decor = new WindowDecorLayout<>(this);
        contentLayout = new BasicFrameLayout(context);
        decor.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setCallback(callbackDelegate);
    }

    public final void setEventHandler(WindowEventHandler handler) {
        callbackDelegate.setDelegate(handler);
    }

    public final View getRootView() {
        return decor;
    }

    public final View getContentLayout() {
        return contentLayout;
    }

    /**
     * Keeps the content clear of the system bars that the decor reports.
     */
    final void updateInsets(int left, int top, int right, int bottom) {
        contentLayout.setPadding(left, top, right, bottom);
    }

    @Override
    public void setContentView(int layoutResID) {
        contentLayout.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentLayout, true);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentLayout.removeAllViews();
        contentLayout.addView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        contentLayout.addView(view, params);
    }

    public void clearContentView() {
        contentLayout.removeAllViews();
    }

    @Override
    public View getCurrentFocus() {
        return decor.findFocus();
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }

    @Override
    public boolean superDispatchKeyEvent(KeyEvent event) {
        return decor.superDispatchKeyEvent(event);
    }

    @Override
    public boolean superDispatchKeyShortcutEvent(KeyEvent event) {
        return decor.superDispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean superDispatchTouchEvent(MotionEvent event) {
        return decor.superDispatchTouchEvent(event);
    }

    @Override
    public boolean superDispatchTrackballEvent(MotionEvent event) {
        return decor.superDispatchTrackballEvent(event);
    }

    @Override
    public boolean superDispatchGenericMotionEvent(MotionEvent event) {
        return decor.superDispatchGenericMotionEvent(event);
    }

    @Override
    public View getDecorView() {
        return decor;
    }

    @Override
    public View peekDecorView() {
        return decor;
    }

    @Override
    public Bundle saveHierarchyState() {
        SparseArray<Parcelable> states = new SparseArray<>();
        decor.saveHierarchyState(states);
        Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray(HIERARCHY_KEY, states);
        return bundle;
    }

    @Override
    public void restoreHierarchyState(Bundle savedInstanceState) {
        SparseArray<Parcelable> states = savedInstanceState.getSparseParcelableArray(HIERARCHY_KEY);
        if (states != null) {
            decor.restoreHierarchyState(states);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void closeAllPanels() {
    }

    @Override
    public boolean isFloating() {
        return false;
    }

    @Override
    public void takeSurface(SurfaceHolder.Callback2 callback) {
    }

    @Override
    public void takeInputQueue(InputQueue.Callback callback) {
    }

    public void alwaysReadCloseOnTouchAttr() {
    }

    @Override
    public void setTitle(CharSequence title) {
    }

    @Override
    public void setTitleColor(int textColor) {
    }

    @Override
    public void openPanel(int featureId, KeyEvent event) {
    }

    @Override
    public void closePanel(int featureId) {
    }

    @Override
    public void togglePanel(int featureId, KeyEvent event) {
    }

    @Override
    public void invalidatePanelMenu(int featureId) {
    }

    @Override
    public boolean performPanelShortcut(int featureId, int keyCode, KeyEvent event, int flags) {
        return false;
    }

    @Override
    public boolean performPanelIdentifierAction(int featureId, int id, int flags) {
        return false;
    }

    @Override
    public boolean performContextMenuIdentifierAction(int id, int flags) {
        return false;
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        decor.setBackground(drawable);
    }

    @Override
    public void setFeatureDrawableResource(int featureId, int resId) {
    }

    @Override
    public void setFeatureDrawableUri(int featureId, Uri uri) {
    }

    @Override
    public void setFeatureDrawable(int featureId, Drawable drawable) {
    }

    @Override
    public void setFeatureDrawableAlpha(int featureId, int alpha) {
    }

    @Override
    public void setFeatureInt(int featureId, int value) {
    }

    @Override
    public void takeKeyEvents(boolean get) {
    }

    @Override
    protected void onActive() {
    }

    @Override
    public void setChildDrawable(int featureId, Drawable drawable) {
    }

    @Override
    public void setChildInt(int featureId, int value) {
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void setVolumeControlStream(int streamType) {
    }

    @Override
    public int getVolumeControlStream() {
        return 0;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public void setStatusBarColor(int color) {
    }

    @Override
    public int getNavigationBarColor() {
        return 0;
    }

    @Override
    public void setNavigationBarColor(int color) {
    }

    public void setDecorCaptionShade(int decorCaptionShade) {
    }

    public void setResizingCaptionDrawable(Drawable drawable) {
    }

    public void onMultiWindowModeChanged() {
    }

    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
    }
}
