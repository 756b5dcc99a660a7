package app.ui.listeners;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A support Fragment whose view is a container that onCreateContent fills through
 * setContentLayout.
 */
public abstract class BaseFragment extends Fragment {

    private FrameLayout container;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        container = new FrameLayout(inflater.getContext());
        onCreateContent(savedInstanceState);
        return container;
    }

    protected void onCreateContent(@Nullable Bundle savedInstanceState) {
    }

    protected void setContentLayout(@LayoutRes int layoutResID) {
        container.removeAllViews();
        LayoutInflater.from(container.getContext()).inflate(layoutResID, container, true);
    }

    public View findViewById(int id) {
        return container == null ? null : container.findViewById(id);
    }
}
