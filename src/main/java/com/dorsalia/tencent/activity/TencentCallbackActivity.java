/*
 * Runs QQ share, Qzone share, Qzone publish and login requests inside this activity. Each static
 * entry point calls launchActivity, which tags an intent with a request code, the caller's Bundle
 * and a unique key, stores the listener under that key in pendingCallbacks, and starts this
 * activity. handleIntent then removes the listener by key and dispatches on the request code to
 * the matching helper or to the auth client, passing this activity as host. Results come back
 * through onActivityResult, which forwards them to ChatManager and then closes the activity.
 */
package com.dorsalia.tencent.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import app.ui.listeners.ReportConstants;
import app.ui.listeners.ActivityNavigator;
import app.ui.listeners.ChatManager;
import app.ui.listeners.ActivityNavigator;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.AuthClient;
import app.ui.listeners.QQShareHelper;
import app.ui.listeners.QzonePublishHelper;
import app.ui.listeners.QzoneShareHelper;
import app.ui.listeners.SdkLogger;
import app.ui.listeners.ResultListener;
import app.ui.listeners.TencentManager;
import app.ui.listeners.KeyTable;
import app.ui.listeners.TimeUtils;

public class TencentCallbackActivity extends BaseActivity {

    /**
     * Seeded with the current time so that the random part of each unique key differs between
     * runs.
     */
    private static final Random random = new Random(TimeUtils.now());

    /**
     * Each listener is held until its carrier activity takes it, as the callers keep no reference of
     * their own. ConcurrentHashMap allows put and remove from different threads.
     */
    private static final Map<String, AtomicReference<ResultListener>> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * Each public entry point only picks its request code. That code must match one of the case
     * labels in handleIntent, or the activity finishes without doing anything.
     */
    public static void shareToQQ(Bundle params, ResultListener listener) {
        launchActivity(33554813, params, listener);
    }

    public static void shareToQzone(Bundle params, ResultListener listener) {
        launchActivity(33554814, params, listener);
    }

    public static void publishToQzone(Bundle params, ResultListener listener) {
        launchActivity(33554815, params, listener);
    }

    public static void login(String scope, ResultListener listener) {
        Bundle params = new Bundle();
        params.putString(KeyTable.getKeyName(33554768), scope);
        launchActivity(33554816, params, listener);
    }

    /**
     * Returns whether the activity was started. The listener is registered before the start call,
     * so it is already in the map when handleIntent runs.
     */
    private static boolean launchActivity(int requestCode, Bundle params, ResultListener listener) {
        long timestamp = TimeUtils.now();
        // Key that pairs the launched activity with its listener
        String uniqueKey = String.format(ReportConstants.LOCALE, "%d-%d-%d", requestCode, timestamp, random.nextInt());
        Intent intent = new Intent(ChatManager.getContext(), TencentCallbackActivity.class);
        intent.putExtra(KeyTable.getKeyName(33554765), requestCode);
        intent.putExtra(KeyTable.getKeyName(33554766), params);
        intent.putExtra(KeyTable.getKeyName(33554767), uniqueKey);
        pendingCallbacks.put(uniqueKey, new AtomicReference<>(listener));
        boolean started = ActivityNavigator.start(ChatManager.getContext(), intent);
        // If the start fails, the entry is removed so that a listener that can never be claimed
        // does not stay in the static map.
        if (!started) {
            pendingCallbacks.remove(uniqueKey);
        }
        return started;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A non-null bundle means the activity is being recreated. The intent was already handled
        // then and its listener already taken, so it is not dispatched a second time.
        if (bundle == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Bundle params = intent.getBundleExtra(KeyTable.getKeyName(33554766));
        String uniqueKey = intent.getStringExtra(KeyTable.getKeyName(33554767));
        // Removing the entry rather than reading it hands each listener out at most once, even if
        // the same intent arrives again.
        AtomicReference<ResultListener> listenerRef = pendingCallbacks.remove(uniqueKey);
        int requestCode = intent.getIntExtra(KeyTable.getKeyName(33554765), 0);
        // Zero is the value returned when the request code extra is missing, so an intent that did
        // not come from launchActivity closes the activity at once.
        if (requestCode == 0) {
            finish();
            return;
        }
        TencentManager tencent = ChatManager.getTencent();
        switch (requestCode) {
            case 33554813: {
                ResultListener listener = listenerRef.get();
                SdkLogger.info("openSDK_LOG.Tencent", "shareToQQ()");
                new QQShareHelper(tencent.auth.token).share(this, params, listener);
            }
            break;
            case 33554814: {
                ResultListener listener = listenerRef.get();
                SdkLogger.info("openSDK_LOG.Tencent", "shareToQzone()");
                new QzoneShareHelper(tencent.auth.token).share(this, params, listener);
            }
            break;
            case 33554815: {
                ResultListener listener = listenerRef.get();
                SdkLogger.info("openSDK_LOG.Tencent", "publishToQzone()");
                new QzonePublishHelper(tencent.auth.token).publish(this, params, listener);
            }
            break;
            case 33554816: {
                // Scope was put into params by login under the same key.
                String scope = params.getString(KeyTable.getKeyName(33554768));
                ResultListener listener = listenerRef.get();
                SdkLogger.info("openSDK_LOG.Tencent", "login() with activity, scope is " + scope);
                AuthClient auth = tencent.auth;
                SdkLogger.info("openSDK_LOG.QQAuth", "login()");
                SdkLogger.info("openSDK_LOG.QQAuth", "-->login activity: " + this);
                auth.login(this, scope, listener);
            }
            break;
            default: {
                finish();
            }
        }
    }

    /**
     * The activity exists only to host the SDK flow, so once the result has been passed on to
     * ChatManager it finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ChatManager.handleActivityResult(requestCode, resultCode, data);
        finish();
    }

}
