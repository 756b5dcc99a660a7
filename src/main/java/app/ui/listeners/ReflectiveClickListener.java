/*
 * Adapts a reflected Method into a View click listener: each click invokes the method on the
 * stored target with the clicked view as its one argument. An exception thrown by that method is
 * rethrown unchecked inside a ClickInvokeException.
 */
package app.ui.listeners;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 对于{@link View.OnClickListener}方法反射实现类
 */

public final class ReflectiveClickListener implements View.OnClickListener {

    private final Object target;

    private final Method method;

    /**
     * 委任目标为某一个申明方法的类
     *
     * @param target 反射方法目标
     * @param method 含义为在View点击事件触发时注入
     */
    public ReflectiveClickListener(Object target, Method method) {
        this.target = target;
        this.method = method;
    }

    /**
     * 方法将View控件作为参数出入到{@link #method}中
     *
     * @param v 控件
     */
    @Override
    public final void onClick(View v) {
        try {
            method.invoke(target, v);
        } catch (IllegalAccessException e) {
            //Just ignore
        } catch (InvocationTargetException ie) {
            // Unwraps to the exception the method itself threw, falling back to getCause and then
            // to the wrapper itself, so the exception passed on is never null.
            final Throwable cause = ie.getTargetException() != null ? ie.getTargetException() : ie.getCause();
            throw new ClickInvokeException(cause != null ? cause : ie);
        }
    }

}
