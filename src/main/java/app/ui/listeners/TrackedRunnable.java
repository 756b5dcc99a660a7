package app.ui.listeners;

/** 带future的异步任务 */
public abstract class TrackedRunnable extends FutureHolder implements Runnable {}
