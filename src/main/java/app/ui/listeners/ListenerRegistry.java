package app.ui.listeners;

/**
 * Adds and removes InstanceStateCallback instances, each returning a boolean result.
 */
public interface ListenerRegistry {

    boolean addListener(InstanceStateCallback listener);

    boolean removeListener(InstanceStateCallback listener);
}
