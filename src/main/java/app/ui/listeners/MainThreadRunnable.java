package app.ui.listeners;

/** 始终投递到主线程执行 */
public interface MainThreadRunnable extends Runnable
{}
