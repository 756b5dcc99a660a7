package app.ui.listeners;

import android.support.v4.app.Fragment;

/** A page of the picker: the fragment that shows it, and a reload of its content. */
public interface ContentController {
    Fragment getFragment();

    void refresh();
}
