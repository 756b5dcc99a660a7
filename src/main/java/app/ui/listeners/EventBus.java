package app.ui.listeners;

import android.support.v4.util.Pools;

import java.util.concurrent.ExecutorService;

/**
 * 基于{@link Poster} 与 {@link org.greenrobot.eventbus.EventBus} 实现的发布-订阅者模式，使用 {@link Pools.Pool}来缓存
 * {@link Poster}对象的引用
 *
 * <p>使用对象请务必先调用{@link #init(ExecutorService) init()}</p>
 */

public final class EventBus extends PosterHolder {

    /**
     * Keeps at most 10 idle posters.
     */
    private static final Pools.Pool<Poster> pool = new Pools.SynchronizedPool<>(10);

    private static ExecutorService executor;

    /**
     * Must run before the static post methods or obtainPoster are used. It sets the shared
     * executor and the default poster. Exception throwing, logging and no-subscriber events follow
     * the debug build flag.
     */
    public static void init(ExecutorService executor) {
        org.greenrobot.eventbus.EventBus.builder()
                .executorService(EventBus.executor = executor)
                .throwSubscriberException(AppConfig.debugMode)
                .logSubscriberExceptions(AppConfig.debugMode)
                .logNoSubscriberMessages(AppConfig.debugMode)
                .sendSubscriberExceptionEvent(AppConfig.debugMode)
                .sendNoSubscriberEvent(AppConfig.debugMode)
                .installDefaultEventBus();
        poster = new Dispatcher(org.greenrobot.eventbus.EventBus.getDefault());
    }

    private static org.greenrobot.eventbus.EventBusBuilder buildRequest() {
        return org.greenrobot.eventbus.EventBus.builder().executorService(executor)
                .throwSubscriberException(AppConfig.debugMode)
                .logSubscriberExceptions(AppConfig.debugMode)
                .logNoSubscriberMessages(AppConfig.debugMode)
                .sendSubscriberExceptionEvent(AppConfig.debugMode)
                .sendNoSubscriberEvent(AppConfig.debugMode);
    }

    public static Poster obtainPoster() {
        Poster poster = pool.acquire();
        // A new poster gets its own bus, which is not installed as the default, sharing the
        // executor set by init.
        if (poster == null) return new Dispatcher(buildRequest().build());
        return poster;
    }

    /**
     * A poster of the subscriber's own, with the subscriber registered on it.
     */
    public static Poster obtainPoster(Object subscriber) {
        Poster poster = obtainPoster();
        poster.register(subscriber);
        return poster;
    }

    public static void release(Poster poster, Object subscriber) {
        if (poster != null) {
            // The subscriber is unregistered before the poster goes back to the pool. If the pool
            // already holds 10 posters, this one is dropped. Releasing a poster that is already
            // pooled throws IllegalStateException.
            poster.unregister(subscriber);
            pool.release(poster);
        }

    }

    /** Registers the subscriber with the default bus. */
    public static void register(Object subscriber) {
        poster.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        poster.unregister(subscriber);
    }
}
