/*
 * Test screen using the same layout as TestActivity1. Clicking btn_test asks the presenter for one
 * image, and the picked result is logged after the base class has handled it.
 */
package com.dorsalia.elf.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorsalia.elf.R;

import app.ui.listeners.AppLogger;
import app.ui.listeners.ImageEvent;
import app.ui.listeners.BasePresenterActivity;

public class TestActivity2 extends BasePresenterActivity implements View.OnClickListener {
    @Override
    protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

    @Override
    public final void onImagePicked(ImageEvent event) {
        super.onImagePicked(event);
        AppLogger.logDebug("test_takePhoto", "TestActivity2");
    }

    @Override
    public void onClick(View v) {
        if((v.getId()==R.id.btn_test)){
            this.getPresenter().pickImages(1);
        }
    }
}
