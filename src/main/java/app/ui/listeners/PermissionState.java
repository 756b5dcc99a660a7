package app.ui.listeners;

/**
 * The answer to a permission check: granted, denied, or waiting for the user's answer.
 */
public enum PermissionState {
    GRANTED,
    DENIED,
    WAIT
}
