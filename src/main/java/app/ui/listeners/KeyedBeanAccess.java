/*
 * Combines bean reads, key listing and bean writes for one key type.
 */
package app.ui.listeners;

public interface KeyedBeanAccess<KT> extends BeanReader<KT>, BeanWriter<KT> {
}
