package app.ui.listeners;

/**
 * The callback that receives the keyboard visibility state
 */
public interface KeyboardStateCallback {
	/**
	 * Will be called when the keyboard is opened / closed
	 * 
	 * @param isVisible
	 *            true if keyboard is active
	 */
	void onStateChanged(boolean isVisible);

}
