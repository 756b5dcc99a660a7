/*
 * Adds Bean reads and writes on String keys to a StringKeyValueStore, sending both through a
 * ValidatingStringStore wrapped around this same store.
 */
package app.ui.listeners;

import com.dorsalia.instrument.bean.Bean;

public abstract class BeanStringStore extends StringKeyValueStore implements KeyedBeanAccess {
    private final StringKeyValueStore adapter = new ValidatingStringStore(this);

    @Override
    public final Bean getBean(Object key) {
        // A key that is not a String makes this cast throw ClassCastException.
        String stringKey = (String) key;
        Object object = this.adapter.get(stringKey);
        return object != null ? (Bean) object : null;
    }

    @Override
    public final void putBean(Object key, Bean bean) {
        String stringKey = (String) key;
        this.adapter.put(stringKey, bean);
    }
}
