package app.ui.listeners;

/**
 * Stand-in for the QQ connect SDK's error value, handed to {@link ResultListener#onError}.
 */
public final class AuthError {
    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public AuthError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
