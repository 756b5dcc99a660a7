package app.ui.listeners;

public interface LimitListener {
    void onLimitReached(FrequencyLimiter limiter);
}
