/*
 * Writes a Bean value under a key of type KT.
 */
package app.ui.listeners;

import com.dorsalia.instrument.bean.Bean;

public interface BeanWriter<KT> {
    void putBean(KT key, Bean bean);
}
