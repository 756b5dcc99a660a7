package app.ui.listeners;

/**
 * Asked before a call that needs permissions. On WAIT the handler keeps the request until the
 * system's answer arrives (PermissionDispatcher.handleResult).
 */
public interface PermissionHandler {
    PermissionState checkPermission(PermissionRequest request);
}
