/*
 * Wraps a StringKeyValueStore and rejects null or empty keys with InvalidValueException before get
 * or put. A blank key such as " " passes, since only emptiness is checked.
 */
package app.ui.listeners;

import android.text.TextUtils;

import com.dorsalia.instrument.exception.InvalidValueException;

public final class ValidatingStringStore extends StringKeyValueStore
{
	private final StringKeyValueStore delegate;


	ValidatingStringStore(StringKeyValueStore delegate) {
		this.delegate = delegate;
	}


	@Override
	public final void put(String key, Object data)
	{
		checkKey(key);

		delegate.put(key, data);
	}

	@Override
	public final Object get(String key)
	{
		checkKey(key);

		return delegate.get(key);
	}


	/** 检查 key 是否为空 */
	private static void checkKey(String key) {
		if (TextUtils.isEmpty(key))
		{
			throw new InvalidValueException("key: " + key + " is a invalid key");
		}
	}
}
