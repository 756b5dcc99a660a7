package app.ui.listeners;

/**
 * 持有值的抽象类
 *
 * @param <ST> 持有值的泛型
 */
abstract class ValueHolder<ST> {

    /**
     * The reference is fixed at construction. Subclasses lock on this object when they read or
     * change its contents.
     */
    public final ST value;

    ValueHolder(ST value) {
        this.value = value;
    }
}
