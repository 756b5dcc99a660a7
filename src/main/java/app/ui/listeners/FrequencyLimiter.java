package app.ui.listeners;

/**
 * Counts calls that come within {@link #interval} ms of each other; the caller tells the
 * listener when {@link #count} reaches {@link #limit}.
 */
public final class FrequencyLimiter {
    public int limit;
    public int count;
    public long lastTime;
    public long interval = 500;
    public LimitListener listener;
}
