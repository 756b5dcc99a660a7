/*
 * Forwards lifecycle events to a lazily built BeautifyPresenter and routes runtime permission
 * checks and their results through PermissionDispatcher. checkPermission gets a state from a
 * checker built on getFragment(); on WAIT it keeps the request, so onRequestPermissionsResult can
 * later pass it with the parsed result to handleResult. Successful image picks go to the
 * overridable onImageReceived hook, and failed picks show a toast.
 */
package app.ui.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.dorsalia.content.ActivityContext;

public abstract class BasePermissionActivity extends ActivityContext implements PermissionHandler, PermissionCallback {
    /**
     * The last request that came back WAIT from checkPermission; later checks that return another
     * state leave it as it is.
     */
    private PermissionRequest request;
    /**
     * Built on first use by getPresenter, so every lifecycle method below reaches the same
     * instance.
     */
    private BeautifyPresenter presenter = null;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter().onCreate(savedInstanceState);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        getPresenter().onDestroy();
    }

    /**
     * The presenter writes its state into outState before the superclass saves, and the method is
     * final so subclasses cannot change that order.
     */
    @Override protected final void onSaveInstanceState(Bundle outState) {
        getPresenter().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Creates the presenter through PresenterFactory on the first call, which is normally from
     * onCreate, and returns the cached one after that.
     */
    protected final BeautifyPresenter getPresenter() {
        if (presenter == null) {
            presenter = (BeautifyPresenter) PresenterFactory.of(this)
            .create(new BeautifyPresenterArgs((Activity)getBaseContext(), this));
        }
        return presenter;
    }

    /**
     * Final, so every subclass checks permissions through the same dispatcher path and stores a
     * waiting request.
     */
    @Override public final PermissionState checkPermission(PermissionRequest permissionRequest) {
        Fragment fragment = getFragment();
        PermissionChecker permissionChecker = new PermissionChecker(fragment);
        PermissionState state = PermissionDispatcher.check(permissionChecker, permissionRequest.permissions);

        if (PermissionState.WAIT.equals(state)) {
            this.request = permissionRequest;
        }

        return state;
    }

    @Override public final void onImagePicked(ImageEvent event) {
        onImageReceived(event);
    }

    /**
     * Shows a fixed toast text; the description passed in is not shown.
     */
    @Override public final void onImagePickFailed(String description) {
        showToast("选图失败");
    }

    /**
     * Empty by default; subclasses override it to consume picked images.
     */
    protected void onImageReceived(ImageEvent event) {
    }

    @Override public final void onRequestPermissionsResult(
    int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        PermissionState permissionState = PermissionDispatcher.parseResult(requestCode, permissions, grantResults);
        // request is whatever checkPermission stored last on WAIT, and it may be null if none
        // waited.
        PermissionDispatcher.handleResult(getResources(), permissionState, request, this);
    }
}
