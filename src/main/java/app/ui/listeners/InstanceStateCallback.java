package app.ui.listeners;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Writes state into outState on save and reads it back from inState.
 */
public interface InstanceStateCallback {

	void saveState(@NonNull Bundle outState);

	void restoreState(@NonNull Bundle inState);

}
