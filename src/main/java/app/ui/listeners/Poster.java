package app.ui.listeners;

/**
 * 向外提供发布方法的接口
 */
public interface Poster {
    /**
     * Posts the given event from the main thread after one second.
     *
     * @param event the event
     */
    void postDelayed(Event event);

    /**
     * Posts the given event.
     *
     * @param event the event
     */
    void post(Object event);

    /**
     * Posts the given event as a sticky event.
     *
     * @param event the event
     */
    void postSticky(Object event);

    /**
     * Posts the given {@link Event}.
     *
     * @param event the target event
     */
    void post(Event event);

    /**
     * Obtains an {@link Event} of the given type and posts it.
     *
     * @param type specify an event type
     */
    void postEmpty(int type);

    /**
     * Registers the subscriber's {@code @Subscribe} methods for the events posted here.
     */
    void register(Object subscriber);

    void unregister(Object subscriber);
}
