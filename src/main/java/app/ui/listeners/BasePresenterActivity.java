/*
 * Base activity that forwards its create, start and save-state calls to a BeautifyPresenter built
 * on first use. It also serves as that presenter's permission handler and image-pick callback. A
 * permission check that has to wait for the user stores its request; when the system later reports
 * the result, the dispatcher parses it and resolves the stored request. Subclasses override
 * handleError to react to picked images.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class BasePresenterActivity extends BaseActivity
        implements PermissionHandler, PermissionCallback {
    private PermissionRequest pendingRequest;
    private BeautifyPresenter presenter = null;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // getPresenter builds the presenter here on first use, passing this activity as both
        // arguments of BeautifyPresenterArgs.
        getPresenter().onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityStart() {
        super.onActivityStart();
        getPresenter().onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getPresenter().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    protected final BeautifyPresenter getPresenter() {
        if (presenter == null) {
            presenter = PresenterFactory.of(this).create(new BeautifyPresenterArgs(this, this));
        }
        return presenter;
    }

    @Override
    public final PermissionState checkPermission(PermissionRequest request) {
        PermissionState state = PermissionDispatcher.check(new PermissionChecker(this), request.permissions);
        if (PermissionState.WAIT.equals(state)) {
            // Only a WAIT result is remembered, because onRequestPermissionsResult needs it later.
            // A newer waiting request replaces an older one.
            this.pendingRequest = request;
        }
        return state;
    }

    @Override
    public void onImagePicked(ImageEvent error) {
        handleError(error);
    }

    /**
     * Empty by default, so a picked image is ignored unless a subclass overrides this.
     */
    protected void handleError(ImageEvent error) {}

    @Override
    public final void onImagePickFailed(String message) {
        // The failure message is not shown; the toast text is fixed.
        showToast("选图失败");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionState state = PermissionDispatcher.parseResult(requestCode, permissions, grantResults);
        PermissionDispatcher.handleResult(getResources(), state, pendingRequest, this);
    }
}
