package app.ui.listeners;

import android.view.View;

/**
 * A ViewFinder over one root view.
 */
public class ViewFinderImpl implements ViewFinder {
    private final View root;

    public ViewFinderImpl(View root) {
        this.root = root;
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return root.findViewById(id);
    }
}
