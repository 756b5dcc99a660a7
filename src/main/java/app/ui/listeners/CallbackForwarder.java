package app.ui.listeners;

/**
 * Adapts the SDK ResultListener to ShareCallback. The response and error details are dropped, and a
 * null delegate turns every call into a no-op.
 */
final class CallbackForwarder implements ResultListener {

  private final ShareCallback delegate;

  CallbackForwarder(ShareCallback delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void onComplete(Object response) {
    if (delegate != null) {
      delegate.onComplete();
    }
  }

  @Override
  public final void onError(AuthError error) {
    if (delegate != null) {
      delegate.onError();
    }
  }

  @Override
  public final void onCancel() {
    if (delegate != null) {
      delegate.onCancel();
    }
  }
}
