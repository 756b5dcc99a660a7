/*
 * Base for stores that hold a value and, after each change, put themselves back into the owning
 * TypedIntStore under a fixed id.
 */
package app.ui.listeners;

/**
 * Store的基类，值修改后以自身覆盖外层{@link TypedIntStore}中对应id的值
 */
public abstract class BaseStore<ST> extends ValueHolder<ST> {

    private final TypedIntStore owner;
    private final int id;

    BaseStore(TypedIntStore owner, int id, ST value) {
        super(value);
        this.owner = owner;
        this.id = id;
    }

    protected final void notifyUpdated() {
        this.owner.put(this.id, this);
    }

}
