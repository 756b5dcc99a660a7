package app.ui.listeners;

import android.support.annotation.IdRes;
import android.view.View;

/**
 * Looks views up by id. Generic, so that View, Activity and ViewGroup implement it as they are.
 */
public interface ViewFinder {
    <T extends View> T findViewById(@IdRes int id);
}
