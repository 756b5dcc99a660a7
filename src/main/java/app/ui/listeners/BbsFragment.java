/*
 * Shows the forum category list and reacts to login and unread-notification events. onCreate reads
 * the stored settings and may start a server login check. It restores the Tencent session from the
 * saved server URL, account and token, then sets up the recycler with a CategoryItemAdapter
 * wrapped in an ExtraViewAdapter that adds a header and an empty-state refresh. Events arrive on
 * the main thread between EventBus registration in onCreate and unregistration in onDestroy. Each
 * handled event type ends by refreshing the review-status icon.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dorsalia.content.ActivityContext;
import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.LoginActivity;
import com.dorsalia.elf.model.Category;
import com.dorsalia.elf.model.CategoryGeneral;
import com.dorsalia.elf.model.User;
import com.dorsalia.elf.view.AutoLoadRecyclerView;
import com.dorsalia.view.TitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresApi(api = 7)
public final class BbsFragment extends ActivityContext implements View.OnClickListener {
    public static String TAG = "BBSFragment";
    private AutoLoadRecyclerView recyclerView;
    private TitleView titleView;
    private ImageView reviewStatusView;
    /**
     * Backing list rendered by the CategoryItemAdapter created in onCreate.
     */
    List<Category> categories = new ArrayList<>();
    ExtraViewAdapter adapter;
    int page = 0;
    Context context;
    /**
     * Starts false. The first tap on the review icon shows the normal icon and sets this to true;
     * the next tap shows the pending icon and sets it back to false.
     */
    boolean reviewing = false;
    /**
     * Settings store from IntCache, read for the category URL value and the login-check flag.
     */
    TypedAccess settings;

    // Category list is only requested while on the first page
    static void loadCategories(BbsFragment fragment) {
        if (fragment.page == 0) {
            String url = CategoryGeneral.getCategoryUrl(fragment.settings.getString(0x200012A, ""));
            AppLogger.logDebug("test_notify", "url = " + url);
            CategoryLoadCallback task = new CategoryLoadCallback(fragment, url, new PageLoadListener(fragment));
            // The loading state is shown only when a request is actually queued.
            fragment.showLoading();
            RequestQueueHolder.add(task, null);
        }
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bbs_temp);
        context = this;
        settings = IntCache.get(0x200015B);
        // Registration here is paired with unregister in onDestroy, so handleEvent only receives
        // events while the screen exists.
        EventBus.register(this);
        // The login check runs only when the stored flag is true, which defaults to false. The
        // code it is given, 0x2000084, is the same event type handleEvent treats as a login
        // result.
        if (settings.getBoolean(0x200013A, false)) {
            new BbsUserSession(0x2000084).checkServer();
        }

        TypedAccess sp = IntCache.get(0x200015B);
        String account = sp.getString(0x2000138, "");
        String serverUrl = sp.getString(0x2000137, "");
        String token = sp.getString(0x2000139, "");
        // The open id is set only when a server URL is stored. The token is set only when both
        // account and token are non-empty, so if only one of them is stored the token is left
        // unset.
        if (!TextUtils.isEmpty(serverUrl)) {
            TencentManager.newRequest().setOpenId(serverUrl);
        }
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            TencentManager.newRequest().setToken(account, token);
        }

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        // recyclerView and reviewStatusView are assigned in initViews.
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.addAutoLoadScrollListener();
        SingleLayoutAdapter categoryAdapter = new CategoryItemAdapter(this, this, R.layout.item_bbs_category, categories);
        categoryAdapter.setOnItemClickListener(new CategoryClickListener(this));
        // The category adapter is wrapped so that a blank header view and an empty-state click
        // handler can be added without changing it.
        adapter = new ExtraViewAdapter(categoryAdapter);
        // header view
        View header = new View(this);
        adapter.setHeaderView(header);
        adapter.setEmptyClickListener(new RefreshListener(this));
        recyclerView.setAdapter(adapter);
        // Sets the icon's initial visibility before any event arrives.
        refreshAdminStatus();
    }

    final void refreshAdminStatus() {
        AppLogger.logDebug("test_pending", "isLogin = " + User.isBoundToPhone() + "  isAdmin = " + User.getInstance().isEnabled());
        // The icon is shown with the pending image only when the user is bound to a phone and
        // enabled; otherwise it is hidden.
        if (User.isBoundToPhone() && User.getInstance().isEnabled()) {
            reviewStatusView.setVisibility(View.VISIBLE);
            reviewStatusView.setImageResource(R.drawable.icon_pending_model);
        } else {
            reviewStatusView.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleEvent(Event event) {
        int type = event.type;
        if (type == 0x2000084) {
            boolean valid = event.flag1;
            User user = User.getInstance();
            AppLogger.logDebug("test_login", TAG + " 登陆状态是否有效 = " + valid);
            // A valid login marks the user as landed. An invalid one clears the Tencent session,
            // shows a toast and opens the login screen.
            if (valid) {
                user.setLanded(true);
            } else {
                user.setLanded(false);
                TencentManager.clearSession();
                showToast(R.string.load_Invalid);
                ActivityNavigator.start(this, new Intent(this, LoginActivity.class));
            }
            refreshAdminStatus();
        } else if (type == 0x200008F) {
            int num = event.intValue1;
            AppLogger.logDebug("test_notify", "BBSFragment 收到未读消息 num = " + num);
            if (titleView != null) {
                // A positive count shows the has-notify icon; zero or a negative count shows the
                // no-notify icon.
                if (num > 0) {
                    titleView.setRightImageResource(R.drawable.icon_user_has_notify);
                } else {
                    titleView.setRightImageResource(R.drawable.icon_user_no_notify);
                }
                // The user's mode is updated only when titleView exists.
                User.getInstance().setMode(num);
            }
            refreshAdminStatus();
        } else if (type == 0x200009C) {
            // This event type only refreshes the review-status icon.
            refreshAdminStatus();
        }
    }

    @Override
    public final void initViews(ViewFinder finder) {
        super.initViews(finder);
        recyclerView = (AutoLoadRecyclerView) finder.findViewById(R.id.recyclerView);
        titleView = (TitleView) finder.findViewById(R.id.title);
        reviewStatusView = (ImageView) finder.findViewById(R.id.iv_reviewStatus);
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }

    @Override
    public final void onClick(View v) {
        // Only taps on the review-status icon are handled; any other view id is ignored.
        if (v.getId() == R.id.iv_reviewStatus) {
            if (!reviewing) {
                reviewStatusView.setImageResource(R.drawable.icon_normal_model);
            } else {
                reviewStatusView.setImageResource(R.drawable.icon_pending_model);
            }
            reviewing = !reviewing;
            AppLogger.logDebug("test_pending", "状态 = " + reviewing);
        }
    }

    @Override
    protected final boolean onTitleLeftClick() {
        // The title's left button always opens the login screen and reports the click as handled.
        ActivityNavigator.start(this, new Intent(this, LoginActivity.class));
        return true;
    }
}
