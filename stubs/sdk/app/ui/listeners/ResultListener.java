package app.ui.listeners;

/**
 * Stand-in for the QQ connect SDK's result listener (sign-in and share answers): exactly one of
 * the three methods is called per request.
 */
public interface ResultListener {
    void onComplete(Object response);

    void onError(AuthError error);

    void onCancel();
}
