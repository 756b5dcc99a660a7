/*
 * Options read once by OptionedFutureTask when it is built. Both flags start false, so DEFAULT
 * makes afterExecute rethrow nothing.
 */
package app.ui.listeners;

public final class TaskOptions {
    //默认配置
    static final TaskOptions DEFAULT = new TaskOptions();

    //执行异常是否抛出
    boolean executionErrorThrow = false;
    //中断异常是否抛出
    boolean interruptThrow = false;



    public TaskOptions() {}

    /** 抛出执行异常 */
    public final void enableExecutionErrorThrow() {
        executionErrorThrow = true;
    }

    /** 不抛出中断异常 */
    public final void disableInterruptThrow() {
        interruptThrow = false;
    }
}
