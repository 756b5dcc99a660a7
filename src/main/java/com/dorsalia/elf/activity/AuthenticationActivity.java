/*
 * Drives a phone-binding screen: the user enters a phone number, requests a verification code,
 * then submits the code. Button clicks send requests through BBSUserGeneral with mHelper as the
 * poster. Results come back as Events to handleEvent on the main thread. A successful code request
 * starts mCheckTask, and the static accessors expose the countdown state (isRun, mTime, mHelper)
 * to code outside the class. After a successful bind, the screen acts on the page class name
 * passed in the launch intent.
 */
package com.dorsalia.elf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorsalia.elf.R;
import com.dorsalia.elf.base.AppContext;
import com.dorsalia.elf.model.BBSUserGeneral;
import com.dorsalia.elf.model.QQUserInfo;
import com.umeng.analytics.MobclickAgent;

import app.ui.listeners.ActivityNavigator;
import app.ui.listeners.AuthenticationRunnable;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.EventBus;
import app.ui.listeners.KeyTable;
import app.ui.listeners.AppLogger;
import app.ui.listeners.Event;
import app.ui.listeners.Poster;
import app.ui.listeners.IntCache;
import app.ui.listeners.ViewFinder;
import app.ui.listeners.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresApi(api = 7)
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {
    private Poster mHelper;
    private EditText mPhone;
    private EditText mCode;
    private Button mBtnGetCode;
    /**
     * True while the resend countdown is active; set on a successful code request and cleared by
     * resetCountdownButton and stopRun.
     */
    private boolean isRun;
    private Runnable mCheckTask;
    /**
     * Seconds left on the resend countdown; reset to 60 by resetCountdownButton and lowered only
     * through getmTime.
     */
    private int mTime = 60;
    /**
     * Class name of the screen that opened this one; handleEvent compares it with LoginActivity,
     * TopicsActivity and UserInfoDetailActivity once a bind succeeds.
     */
    private String mFromPage;
    /**
     * Number captured when a code is requested; this captured value, not the current field text,
     * is what gets published after the bind succeeds.
     */
    private String mPhoneNum;

    @Override
    protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        ViewUtils.showSoftInputDelayed(mPhone, true, 200);
        mFromPage = getIntent().getStringExtra(KeyTable.getKeyName(33554802));
        isRun = false;
        // The task is built only once; stopRun sets it to null, so a later create makes a fresh
        // one.
        if (mCheckTask == null) {
            mCheckTask = new AuthenticationRunnable(this);
        }

        MobclickAgent.onEvent(this, "enter_authentication_page");
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        super.bindViews(finder);
        mHelper = EventBus.obtainPoster(this);
        mPhone = (EditText) finder.findViewById(R.id.et_phone);
        mCode = (EditText) finder.findViewById(R.id.et_code);
        mBtnGetCode = (Button) finder.findViewById(R.id.btn_get_code);
    }

    @Override
    protected final void onActivityDestroy() {
        super.onActivityDestroy();
        EventBus.release(mHelper, this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_get_code) {
            MobclickAgent.onEvent(this, "post_code");
            mPhoneNum = mPhone.getText().toString();
            // Accepts exactly 11 digits that start with 1 and have 3, 4, 5, 7 or 8 second:
            // 13800000000 passes, while 12800000000 and 1380000000 fail.
            if (TextUtils.isEmpty(mPhoneNum) || !mPhoneNum.matches("[1][34578]\\d{9}")) {
                showToast(R.string.bbs_error_phone);
            } else {
                // The button stays unclickable until handleEvent calls resetCountdownButton, which
                // blocks repeat requests while one is pending or counting down.
                mBtnGetCode.setClickable(false);
                mCode.setFocusable(true);
                BBSUserGeneral.bindPhone(mPhoneNum, mHelper);
                showLoading();
                AppLogger.logDebug("test_bind", "点击");
            }

        } else if (viewId == R.id.btn_anthentication) {
            MobclickAgent.onEvent(this, "post_authentication");
            String code = mCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showToast(R.string.bbs_error_code);
            } else {
                BBSUserGeneral.unbindPhone(code, mHelper);
                showLoading();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleEvent(Event o) {
        switch (o.type) {
            // Result of the code request. Only an obj1 of "0" starts the countdown. Any other
            // text is shown as a toast and the button is restored. A null obj1 means the
            // request failed, so the button is restored at once.
            case 33554583:
                hideLoading();
                String code = (String) o.obj1;
                if (code != null) {
                    if (code.equals("0")) {
                        isRun = true;
                        AppContext.execute(mCheckTask);
                    } else {
                        showToast(code);
                        AppLogger.logDebug("test_bind", "获取验证码失败");
                        resetCountdownButton(R.string.bbs_get_code);
                    }
                } else {
                    showToast(R.string.bbs_error_get_code_fail);
                    resetCountdownButton(R.string.bbs_get_code);
                }
                break;
            case 33554581:
                AppLogger.logDebug("test_bind", "收到倒计时的通知 mTime = " + mTime);
                // At 1 the countdown ends, so the button gets the resend label and mTime goes back
                // to 60; otherwise it shows the remaining seconds, e.g. "42 S".
                if (mTime == 1) {
                    resetCountdownButton(R.string.bbs_reset_get_code);
                } else {
                    mBtnGetCode.setText(String.valueOf(mTime) + " S");
                }
                break;
            case 33554582:
                hideLoading();
                String error = (String) o.obj1;
                if (error != null) {
                    if (!error.equals("0")) {
                        showToast(error);
                    } else {
                        MobclickAgent.onEvent(this, "authentication_suc");
                        resetCountdownButton(R.string.bbs_get_code);
                        showToast(R.string.bbs_bind_phone_suc);
                        // An empty or unrecognised page name leaves this screen open after the
                        // success toast.
                        if (!TextUtils.isEmpty(mFromPage)) {
                            if (mFromPage.equals(LoginActivity.class.getName())) {
                                postPhoneBindEvent();
                                this.finish();
                            } else if (mFromPage.equals(TopicsActivity.class.getName())) {
                                // Stores the bound number in the shared cache and copies this
                                // screen's extras into the PostTopicActivity intent, so that
                                // screen receives whatever the original launch carried.
                                IntCache.get(33554779).putString(33554753, mPhoneNum);
                                Intent intent = new Intent(this, PostTopicActivity.class);
                                intent.putExtras(getIntent());
                                ActivityNavigator.start(this, intent);
                                this.finish();
                            } else if (mFromPage.equals(UserInfoDetailActivity.class.getName())) {
                                postPhoneBindEvent();
                                // Besides the bind event, a second event carries the bare number
                                // string.
                                Event refresh = Event.obtain(33554529);
                                refresh.obj1 = mPhoneNum;
                                EventBus.post(refresh);
                                this.finish();
                            }
                        }

                    }
                } else {
                    showToast(R.string.bbs_error_bind_phone_fail);
                }
                break;
        }
    }

    private void postPhoneBindEvent() {
        // Wraps the bound number in a new QQUserInfo with only the phone set and posts it as obj1.
        Event message = Event.obtain(33554527);
        QQUserInfo userInfo = new QQUserInfo();
        userInfo.setPhone(mPhoneNum);
        message.obj1 = userInfo;
        EventBus.post(message);
    }

    /**
     * Returns the countdown to idle: 60 seconds, not running, the given label, clickable again.
     */
    private void resetCountdownButton(int resId) {
        mTime = 60;
        isRun = false;
        mBtnGetCode.setText(resId);
        mBtnGetCode.setClickable(true);
    }

    /**
     * Static accessors give code outside the class read access to private countdown state.
     */
    public static boolean isRun(AuthenticationActivity activity) {
        return activity.isRun;
    }

    public static Poster getmHelper(AuthenticationActivity activity) {
        return activity.mHelper;
    }

    public static int getmTime(AuthenticationActivity activity) {
        // Post-decrement returns the current value and then lowers it, so a call at 60 yields 60
        // and leaves 59.
        return activity.mTime--;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopRun();

    }

    @Override
    protected final boolean onTitleLeftClick() {
        stopRun();
        return super.onTitleLeftClick();
    }

    /**
     * Clears isRun and drops the mCheckTask reference; does nothing when the task is already null.
     */
    private void stopRun() {
        if (mCheckTask != null) {
            isRun = false;
            mCheckTask = null;
        }
    }
}
