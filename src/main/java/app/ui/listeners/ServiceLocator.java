package app.ui.listeners;

/**
 * Returns an untyped Object, so the caller must know the expected type.
 */
public interface ServiceLocator {
    /**
     * 根据名称获取对象
     * @param serviceName 标识符
     * @return 对应对象
     */
    Object lookup(String serviceName);

}
