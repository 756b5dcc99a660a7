package com.dorsalia.content;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The support Fragment that hosts one ActivityContext page (ActivityContext#getFragment) and
 * drives its lifecycle. Its saved state keeps the page's class name, so that after re-creation the
 * page is built again through its no-arg constructor.
 */
public class PageFragment extends Fragment {

    private static final String PAGE_CLASS = "com.dorsalia.content:pageClass";
    private static final String PAGE_STATE = "com.dorsalia.content:pageState";

    ActivityContext page;

    public PageFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (page != null) {
            page.attachFragment(this, getActivity());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (page == null) {
            String className = savedInstanceState == null ? null : savedInstanceState.getString(PAGE_CLASS);
            try {
                page = (ActivityContext) Class.forName(className).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("page can not be rebuilt: " + className, e);
            }
            page.attachFragment(this, getActivity());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!page.isCreated()) {
            page.performCreate(savedInstanceState == null ? null : savedInstanceState.getBundle(PAGE_STATE));
        }
        View view = page.contentView;
        // Shown again after its view was destroyed (replace with back stack): reuse the view.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        page.performStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        page.performResume();
    }

    /** A host that hides and shows its pages (the main screen's tabs) brings a page into view here. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            page.onEnter();
        }
    }

    @Override
    public void onPause() {
        page.performPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        page.performStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        page.performDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PAGE_CLASS, page.getClass().getName());
        Bundle pageState = new Bundle();
        page.performSaveInstanceState(pageState);
        outState.putBundle(PAGE_STATE, pageState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        page.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
