/*
 * Logs construction, view creation and activity creation under one tag, including this instance's
 * string form, so that separate instances of the fragment can be told apart in the log.
 */
package com.dorsalia.elf.fragment;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.elf.R;

import app.ui.listeners.AppLogger;

public class TestFragment extends Fragment
{
    /**
     * Public, static and not final, so any code can reassign the tag used by all instances.
     */
    public static String LOG_TAG = "repeat_test";

    @Keep
    public TestFragment()
    {
        AppLogger.logDebug(LOG_TAG, "init id:" + this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.layout_test, container, false);
        AppLogger.logDebug(LOG_TAG, "onCreateView id:" + this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        AppLogger.logDebug(LOG_TAG, "onActivityCreated id:" + this);
    }
}
