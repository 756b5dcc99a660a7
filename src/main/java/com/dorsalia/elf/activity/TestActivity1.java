/*
 * Test screen that, on creation, logs the result of ImageFileUtils.stripBbsSuffix for a sample
 * image address. Clicking btn_test asks the presenter to pick one image, which comes back to
 * onImagePicked and is logged after the base handling. Clicking btn_test2 opens TestActivity2.
 */
package com.dorsalia.elf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorsalia.elf.R;

import app.ui.listeners.ImageFileUtils;
import app.ui.listeners.AppLogger;
import app.ui.listeners.ImageEvent;
import app.ui.listeners.BasePresenterActivity;

public class TestActivity1 extends BasePresenterActivity implements View.OnClickListener {
    private String avatarPreviewUrl = "http://img.sample-cdn.example/content/img/avatars/20174510/18/45/52271.JPG@!avatar.preview";
    private String avatarUrl = "http://img.sample-cdn.example/content/img/avatars/20174510/18/45/52271.JPG";

    private String searchImageUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1491834373405&di=9358d0e66fa90b65a3509669e080f5bc&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fforum%2Fw%253D580%2Fsign%3D9746166db24543a9f51bfac42e168a7b%2Fb95e012442a7d933ecca2ceaa84bd11372f00132.jpg";

    @Override
    protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        String tmp = "http://img.sample-cdn.example/content/bbs/7a461d313f673b4e3c8b371bfd2b1bd6.jpg@!bbs_preview";
        String tmp3=ImageFileUtils.stripBbsSuffix(tmp);
        AppLogger.logDebug("test_img", "tmp = " + tmp3);
    }

    @Override
    public final void onImagePicked(ImageEvent event) {
        super.onImagePicked(event);
        AppLogger.logDebug("test_takePhoto", "TestActivity1");
    }

    @Override
    public void onClick(View v) {
        if((v.getId()==R.id.btn_test)){
            this.getPresenter().pickImages(1);
        }else if(v.getId()==R.id.btn_test2){
            this.startActivity(new Intent(this, TestActivity2.class));
        }
    }
}
