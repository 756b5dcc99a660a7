/*
 * Reads Bean values by key from a source that can also list its keys.
 */
package app.ui.listeners;

import com.dorsalia.instrument.bean.Bean;

public interface BeanReader<KT> extends KeysProvider<KT[]> {
    Bean getBean(KT key);
}
