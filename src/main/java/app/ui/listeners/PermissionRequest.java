package app.ui.listeners;

/**
 * Permissions that a call needs, with the call to run once they are granted.
 */
public final class PermissionRequest {
    public final String[] permissions;
    final Runnable invocation;

    public PermissionRequest(String[] permissions, Runnable invocation) {
        this.permissions = permissions;
        this.invocation = invocation;
    }
}
