/*
 * Runs get as its body, setting running to true before the call and back to false only after get
 * returns normally.
 */
package app.ui.listeners;

/** 直接返回空值的异步任务 */
public abstract class VoidTask extends TrackedRunnable implements ValueSupplier<Void>
{
	private boolean running = false;


	public VoidTask() {}


	public final synchronized void setRunning(boolean running)
	{
		this.running = running;
	}

	public final synchronized boolean getRunning()
	{
		return running;
	}

	@Override
	public final void run()
	{
		setRunning(true);
		get();
		setRunning(false);
	}
}
