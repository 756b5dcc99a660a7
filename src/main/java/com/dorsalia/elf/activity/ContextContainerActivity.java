/*
 * Hosts an ActivityContext whose class name arrives in the launch intent. The activity creates it
 * by reflection, gives it a BasicLayout as content and forwards each lifecycle callback to it.
 */
package com.dorsalia.elf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorsalia.content.ActivityContext;
import com.dorsalia.view.BasicLayout;

import app.ui.listeners.BaseActivity;
import app.ui.listeners.KeyTable;
import app.ui.listeners.ReflectUtils;

public class ContextContainerActivity extends BaseActivity {

    private ActivityContext activityContext;


    @Override
    protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        Intent intent = getIntent();
        String clzName = intent.getStringExtra(KeyTable.getKeyName(33554786));
        Object obj = ReflectUtils.newInstance(clzName);
        // If the class cannot be created, the activity finishes at once; Android then goes
        // straight to destroy without start or resume, which is why only onActivityDestroy checks
        // for null.
        if (obj == null) {
            finish();
        } else {
            activityContext = (ActivityContext) obj;
            BasicLayout layout = new BasicLayout(this);
            setContentView(layout);
            // attach comes before performCreate, so the context has its activity and layout when
            // it creates.
            activityContext.attach(this, layout);
            activityContext.performCreate(savedInstanceState);
        }
    }

    @Override
    protected final void onActivityStart() {
        super.onActivityStart();
        activityContext.performStart();
    }

    @Override
    protected final void onActivityResume() {
        super.onActivityResume();
        activityContext.performResume();
    }

    @Override
    protected final void onActivityPause() {
        super.onActivityPause();
        activityContext.performPause();
    }

    @Override
    protected final void onActivityStop() {
        super.onActivityStop();
        activityContext.performStop();
    }

    @Override
    protected final void onActivityDestroy() {
        super.onActivityDestroy();
        if (activityContext != null) {
            activityContext.performDestroy();
        }
    }
}
