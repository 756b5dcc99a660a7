/*
 * Wraps another KeyValueStore and checks every key with KeyTable.isKeyId before get or put. A
 * rejected key throws InvalidValueException, so the delegate never receives it.
 */
package app.ui.listeners;

import com.dorsalia.instrument.exception.InvalidValueException;

// 带 key 校验的包装实现
final class ValidatingKeyValueStore extends KeyValueStore {
    private final KeyValueStore delegate;



    ValidatingKeyValueStore(KeyValueStore delegate) {
        this.delegate = delegate;
    }


    @Override
    public final void put(int key, Object data) {
        checkKey(key);

        delegate.put(key, data);
    }

    @Override
    public final Object get(int key) {
        checkKey(key);

        return delegate.get(key);
    }



    /** 检查 key 是否有效 */
    private static void checkKey(int key) {
        if (!KeyTable.isKeyId(key)) {
            throw new InvalidValueException("key: " + key + " is a invalid key");
        }
    }
}
