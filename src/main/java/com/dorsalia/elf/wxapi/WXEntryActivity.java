package com.dorsalia.elf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.ui.listeners.ChatManager;
import app.ui.listeners.Event;
import app.ui.listeners.EventBus;
import app.ui.listeners.ShareResultEvent;

/**
 * WeChat calls this activity back with the result of a share; the result goes to the waiting
 * ShareEventSubscriber as a ShareResultEvent.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatManager.getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ChatManager.getApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        ShareResultEvent event = Event.obtain(33554490, ShareResultEvent.class);
        event.setResp(resp);
        EventBus.post(event);
    }
}
