package app.ui.listeners;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen. The system callbacks stay with this class; subclasses override the
 * onActivity* hooks, bindViews (run inside setContentView), onLayoutReady (once, after the first
 * layout) and the title hooks, which the title bar reaches through performTitleClick.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements ViewFinder, ProgressController, BackPressListener {

    private LoadingDialog loadingDialog;

    /** Objects that this screen hands to the pages it hosts (see ActivityContext#getExtra). */
    private final SparseArray<Object> sharedObjects = new SparseArray<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
        onActivityCreate(savedInstanceState);
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onLayoutReady();
            }
        });
        BaseApplication.getInstance().onActivityReady(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        onActivityStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onActivityResume();
    }

    @Override
    protected void onPause() {
        onActivityPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        onActivityStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        onActivityDestroy();
        hideLoading();
        ActivityStack.remove(this);
        super.onDestroy();
    }

    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
    }

    protected void onActivityStart() {
    }

    protected void onActivityResume() {
    }

    protected void onActivityPause() {
    }

    protected void onActivityStop() {
    }

    protected void onActivityDestroy() {
    }

    /**
     * Runs once, after the window has been laid out for the first time: view sizes are known.
     */
    protected void onLayoutReady() {
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        bindViews(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews(this);
    }

    /**
     * Looks up the views of the layout just set; runs inside setContentView.
     */
    public void bindViews(ViewFinder finder) {
    }

    /**
     * The title bar's buttons call this.
     *
     * @param left true for the left (back) button, false for the right one
     * @return whether the click was handled
     */
    public boolean performTitleClick(boolean left) {
        return left ? onTitleLeftClick() : onTitleRightClick();
    }

    /** The title's left button; goes back as the back key does unless overridden. */
    protected boolean onTitleLeftClick() {
        onBackPressed();
        return true;
    }

    /** The title's right button; does nothing unless overridden. */
    protected boolean onTitleRightClick() {
        return false;
    }

    @Override
    public Object getSystemService(String name) {
        if (BaseApplication.EXECUTOR_SERVICE.equals(name)) {
            return BaseApplication.getExecutor();
        }
        return super.getSystemService(name);
    }

    public void showToast(@StringRes int resId) {
        ToastUtils.make(resId, 0).show();
    }

    public void showToast(String text) {
        ToastUtils.make(text, 0).show();
    }

    public void showLongToast(@StringRes int resId) {
        ToastUtils.make(resId, 1).show();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, this);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** Hides the loading layer and shows the message. */
    public void showError(String message) {
        hideLoading();
        showToast(message);
    }

    @Override
    public void show() {
        showLoading();
    }

    @Override
    public void dismiss() {
        hideLoading();
    }

    /**
     * @return true if every permission is granted; otherwise asks for the missing ones (the answer
     * comes to onRequestPermissionsResult with requestCode) and returns false
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkPermissions(String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The framework call: request codes of any size come back to onRequestPermissionsResult.
        requestPermissions(missing.toArray(new String[missing.size()]), requestCode);
        return false;
    }

    public void putSharedObject(int key, Object value) {
        sharedObjects.put(key, value);
    }

    public Object getSharedObject(int key) {
        return sharedObjects.get(key);
    }
}
