/*
 * Pairs a KeyValueCache with a MapPredicate and orders jobs by priority, lowest first. Every
 * instance is built with priority 1, so any two jobs compare as equal.
 */
package app.ui.listeners;

// 带优先级的任务
final class PrioritizedJob implements Comparable {
    final int priority;
    final KeyValueCache cache;
    final MapPredicate predicate;

    PrioritizedJob(KeyValueCache cache, MapPredicate predicate) {
        this.cache = cache;
        this.predicate = predicate;
        priority = 1;
    }

    @Override
    public final int compareTo(Object other) {
        final PrioritizedJob another = (PrioritizedJob) other;
        // A negative result means this job has the lower priority and sorts first.
        return priority - another.priority;
    }
}
