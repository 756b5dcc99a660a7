/*
 * Shows the user's profile header and two switchable post lists, and updates them from bus events.
 * On create it registers with the EventBus, gets the settings store, starts a server check through
 * BbsUserSession, shows a loading state and builds the reply and posted fragments. The handler for
 * the check's event either rebuilds userInfo from stored strings and reveals the logged-in view,
 * or shows a login prompt. Later events fill the header from a login, apply profile edits or clear
 * login state on logout. The settings store, userInfo and currentFragment are shared by these
 * handlers, which also use the views that bindViews assigns.
 */
package com.dorsalia.elf.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.base.AppContext;
import com.dorsalia.elf.model.QQUserInfo;
import com.dorsalia.elf.model.User;

import app.ui.listeners.ActivityNavigator;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.BbsNotificationActivity;
import app.ui.listeners.ChatManager;
import app.ui.listeners.CircleCropTransformation;
import app.ui.listeners.Event;
import app.ui.listeners.EventBus;
import app.ui.listeners.ImageLoader;
import app.ui.listeners.ImageTransformation;
import app.ui.listeners.IntCache;
import app.ui.listeners.KeyTable;
import app.ui.listeners.LogoutTask;
import app.ui.listeners.LoginManager;
import app.ui.listeners.NotificationListener;
import app.ui.listeners.TypedAccess;
import app.ui.listeners.UserPostsActivity;
import app.ui.listeners.AppLogger;
import app.ui.listeners.BbsUserSession;
import app.ui.listeners.ViewFinder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresApi(api = 7)
public class LoginActivity extends BaseActivity implements View.OnClickListener, NotificationListener {
    public static String TAG = "LoginActivity";
    private RelativeLayout topWrapper;
    private ImageView avatarView;
    private TextView introductionView;
    private ImageView authenticationStatusView;
    private TextView timeView;
    private TextView postedView;
    private TextView replyMessageView;
    private RelativeLayout wrapperCenter;
    private TypedAccess settings;
    /**
     * Both list fragments are built once in onActivityCreate. currentFragment tracks which one is
     * showing, so switchFragment knows what to hide, and event 33554527 compares against it by
     * reference.
     */
    private Fragment replyFragment, postedFragment, currentFragment;
    /**
     * Stays null until event 33554565 or 33554567 fills it, so the paths that update it check for
     * null first.
     */
    private QQUserInfo userInfo;

    @Override
    protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);
        // Registered here and unregistered in onActivityDestroy; keep the two paired so events stop
        // reaching this activity once it is released.
        EventBus.register(this);
        settings = IntCache.get(33554779);
        // The number passed here matches the handleEvent case that hides the loading state and
        // reads flag1 as the check's result.
        new BbsUserSession(33554565).checkServer();
        showLoading();
        BbsNotificationActivity builder = new BbsNotificationActivity();
        // The reply fragment's builder is given this activity as its NotificationListener, so
        // onLoadComplete and showMessage below are the callbacks it can reach.
        builder.setListener(this);
        replyFragment = builder.getFragment();
        postedFragment = new UserPostsActivity().getFragment();
    }

    @Override
    protected final void onActivityDestroy() {
        super.onActivityDestroy();
        EventBus.unregister(this);
    }

    /**
     * Runs on the main thread, so each case can change views directly. Unlisted event types fall
     * through to default and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleEvent(Event event) {
        switch (event.type) {
            case 33554565:
                boolean result = event.flag1;
                hideLoading();
                // On success the profile is rebuilt from four stored strings, each defaulting to
                // an empty string when absent, and the logged-in view is shown.
                if (result) {
                    String avatar = settings.getString(33554751, "");
                    String name = settings.getString(33554752, "");
                    String openId = settings.getString(33554743, "");
                    String phone = settings.getString(33554753, "");
                    userInfo = new QQUserInfo();
                    userInfo.setAvatarUrl(avatar);
                    userInfo.setName(name);
                    userInfo.setOpenId(openId);
                    userInfo.setPhone(phone);
                    AppLogger.logDebug("test_openId", "open = " + openId);
                    showLoggedInView();
                } else {
                    // INVISIBLE hides the center area but keeps its space in the layout, while the
                    // header shows the not-logged-in icon and the login prompt.
                    wrapperCenter.setVisibility(View.INVISIBLE);
                    avatarView.setImageResource((R.drawable.icon_not_land));
                    introductionView.setText(R.string.QQ_login);
                    hideLoading();
                }
                break;
            // Same type that onClick passes to LoginManager. If obj1 is null, showLoggedInView
            // still shows the views but leaves the header unfilled.
            case 33554567:
                hideLoading();
                userInfo = (QQUserInfo) event.obj1;
                showLoggedInView();
                break;
            case 33554566:
                showToast(R.string.logout_suc);
                // Clears the logged-in flag both in User and in settings and nulls three stored
                // strings. It then closes the screen and posts event 33554588 for other
                // subscribers.
                ChatManager.getInstance().reset();
                User.getInstance().setLanded(false);
                settings.putBoolean(33554746, false);
                settings.putString(33554743, null);
                settings.putString(33554744, null);
                settings.putString(33554745, null);
                finish();
                hideLoading();
                EventBus.post(Event.obtain(33554588));
                break;
            case 33554527:
                QQUserInfo info = (QQUserInfo) event.obj1;
                // Only non-empty fields are applied, so a partial update leaves the other header
                // values as they were. Each applied field goes to the view, to userInfo if
                // present, and to settings.
                if (info != null) {
                    if (!TextUtils.isEmpty(info.getName())) {
                        String name = info.getName();
                        introductionView.setText(name);
                        settings.putString(33554752, name);
                        if (userInfo != null) userInfo.setName(name);
                        setNickname(name);
                    }
                    if (!TextUtils.isEmpty(info.getAvatarUrl())) {
                        loadAvatar(info.getAvatarUrl());
                        if (userInfo != null) userInfo.setAvatarUrl(info.getAvatarUrl());
                        settings.putString(33554751, info.getAvatarUrl());
                    }
                    if (!TextUtils.isEmpty(info.getPhone())) {
                        String phone = info.getPhone();
                        updateAuthenticationStatus(phone);
                        if (userInfo != null) userInfo.setPhone(phone);
                        settings.putString(33554753, phone);
                    }
                    // The update is forwarded as event 33554528 only while the posted list is the
                    // one showing.
                    if (currentFragment == postedFragment) {
                        Event forwardEvent = Event.obtain(33554528);
                        forwardEvent.obj1 = info;
                        EventBus.post(forwardEvent);
                    } else {
                        AppLogger.logDebug("test_userinfo", "不是查看全部帖子状态");
                    }

                }
                break;
            case 33554568:
                hideLoading();
                AppLogger.logDebug(TAG, "登陆失败了");
                break;
            // Ends the loading state without any other change.
            case 33554569:
                hideLoading();
                break;
            default:
                break;
        }
    }

    /**
     * 显示登陆之后的界面
     */
    private void showLoggedInView() {
        // Sets the logged-in flag in memory and in settings before the views are revealed.
        User.getInstance().setLanded(true);
        settings.putBoolean(33554746, true);
        topWrapper.setVisibility(View.VISIBLE);
        wrapperCenter.setVisibility(View.VISIBLE);
        //加载头像
        if (userInfo != null) {
            loadAvatar(userInfo.getAvatarUrl());
            setNickname(userInfo.getName());
            updateAuthenticationStatus(userInfo.getPhone());
        }
        // Shared under 33554778, the same key onTitleRightClick uses when it passes userInfo to
        // the detail screen.
        putSharedObject(33554778, userInfo);
        currentFragment = replyFragment;
        // The reply list is attached with replace and recorded as currentFragment, so a later
        // switchFragment hides it instead of adding it twice.
        getSupportFragmentManager().beginTransaction().replace(R.id.wrapper_category, currentFragment).commit();
        replyMessageView.setTextColor(Color.BLACK);
    }

    /**
     * 加載頭像
     *
     * @param url 頭像地址
     */
    private void loadAvatar(String url) {
        ContextCompat.getColor(this, R.color.bbs_login_shape);
        // Each image is cropped to a circle before it is placed in avatarView.
        ImageLoader.with(this).load(url).transform(new ImageTransformation[]{new CircleCropTransformation(this)}).into(avatarView);
    }

    /**
     * 设置用户昵称
     *
     * @param name 用户昵称
     */
    private void setNickname(String name) {
        introductionView.setText(name);
    }

    /**
     * 更新认证状态
     *
     * @param phone 电话号码
     */
    private void updateAuthenticationStatus(String phone) {
        // An empty phone and the string "0" both count as unverified, and that icon stays
        // clickable so onClick can open AuthenticationActivity. Any other string, even one that is
        // not a phone number, shows the verified icon and disables clicks.
        if (TextUtils.isEmpty(phone)) {
            authenticationStatusView.setImageResource(R.drawable.icon_unauthentication);
            authenticationStatusView.setClickable(true);
        } else if (phone.equals("0")) {
            authenticationStatusView.setImageResource(R.drawable.icon_unauthentication);
            authenticationStatusView.setClickable(true);
        } else {
            authenticationStatusView.setImageResource(R.drawable.icon_authenticationed);
            authenticationStatusView.setClickable(false);
        }
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        super.bindViews(finder);
        avatarView = (ImageView) finder.findViewById(R.id.img_avatar);
        introductionView = (TextView) finder.findViewById(R.id.introduction);
        topWrapper = (RelativeLayout) finder.findViewById(R.id.top_wrapper);
        // Shown at bind time, so the login prompt is visible before the session check answers.
        topWrapper.setVisibility(View.VISIBLE);
        timeView = (TextView) finder.findViewById(R.id.time);
        replyMessageView = (TextView) finder.findViewById(R.id.tv_reply_message);
        postedView = (TextView) finder.findViewById(R.id.tv_posted);
        wrapperCenter = (RelativeLayout) finder.findViewById(R.id.wrapper_center);
        authenticationStatusView = (ImageView) finder.findViewById(R.id.iv_authentication_status);
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.top_wrapper) {
            // A login starts only when the user is not logged in yet. Loading stays shown until a
            // handled event hides it, such as 33554567 with the user info.
            if (!User.getInstance().isLanded()) {
                showLoading();
                showToast(R.string.pleas_login);
                LoginManager.getInstance().login(this, 33554567, -1);
            }
        } else if (viewID == R.id.tv_posted) {
            // The chosen tab turns black and the other takes the muted color before the lists
            // swap.
            postedView.setTextColor(Color.BLACK);
            replyMessageView.setTextColor(ContextCompat.getColor(this, R.color.bbs_message_time));
            switchFragment(currentFragment, postedFragment);
        } else if (viewID == R.id.tv_reply_message) {
            replyMessageView.setTextColor(Color.BLACK);
            postedView.setTextColor(ContextCompat.getColor(this, R.color.bbs_message_time));
            switchFragment(currentFragment, replyFragment);
        } else if (viewID == R.id.iv_authentication_status) {
            Intent intent = new Intent(LoginActivity.this, AuthenticationActivity.class);
            // Tells AuthenticationActivity which screen opened it, with this class's name as the
            // value.
            intent.putExtra(KeyTable.getKeyName(33554802), LoginActivity.class.getName());
            ActivityNavigator.start(this, intent);
        }
    }

    @Override
    protected final boolean onTitleLeftClick() {
        return super.onTitleLeftClick();
    }

    /**
     * 切换Fragment
     *
     * @param from 当前显示的 Fragment
     * @param to   要显示的 Fragment
     */
    private void switchFragment(Fragment from, Fragment to) {
        // Nothing happens if the target is already showing. A target not yet added is added into
        // the shared container; one already added is only shown again, so the same fragment
        // instance is reused.
        if (from != to) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                // 隐藏当前的fragment，add下一个到Activity中
                ft.hide(from).add(R.id.wrapper_category, to).commit();
            } else {
                // 隐藏当前的fragment，显示下一个
                ft.hide(from).show(to).commit();
            }
            currentFragment = to;
        }
    }

    @Override
    protected final boolean onTitleRightClick() {
        // Opens the detail screen only when logged in with a profile loaded. The base handling
        // runs either way, and its result is returned.
        if (User.getInstance().isLanded() && userInfo != null) {
            Intent intent = new Intent(this, UserInfoDetailActivity.class);
            intent.putExtra(KeyTable.getKeyName(33554778), userInfo);
            ActivityNavigator.start(this, intent);
        }
        return super.onTitleRightClick();
    }

    @Override
    public final void onLoadComplete() {
        // Starts LogoutTask in the background only for a logged-in user whose mode is above zero.
        if (User.getInstance().isLanded() && User.getInstance().getMode() > 0) {
            AppContext.execute(new LogoutTask(this));
        }
    }

    @Override
    public final void showMessage(String msg) {
        // Text from the listener is shown in the time view.
        timeView.setText(msg);
    }

    @Override
    protected final void onActivityResume() {
        super.onActivityResume();
    }
}
