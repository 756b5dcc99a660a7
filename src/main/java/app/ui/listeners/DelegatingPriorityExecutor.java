/*
 * Wraps an OptionsExecutorService: it hands the service to DelegatingExecutor and forwards
 * submitWithOptions directly to it.
 */
package app.ui.listeners;

import java.util.concurrent.Future;

/** 支持任务选项的委托 Executor */
public final class DelegatingPriorityExecutor extends DelegatingExecutor implements OptionsExecutorService
{
	/**
	 * The same object given to super, kept here as OptionsExecutorService.
	 */
	private final OptionsExecutorService delegate;

	/**
	 * @param delegate - 异步实现
	 */
	public DelegatingPriorityExecutor(final OptionsExecutorService delegate)
	{
		super(delegate);

		this.delegate = delegate;
	}


	@Override
	public final <T> Future<T> submitWithOptions(Runnable task, TaskOptions options) {
		return delegate.submitWithOptions(task, options);
	}
}
