/*
 * Lists one category's topics page by page. In review mode it also lets an administrator mark
 * topics and submit the result. loadTopics queues a request for the current offset and pageSize,
 * and addTopics appends results while keeping topicsList and topicIds in step. Public static
 * accessors expose the private paging fields, the list, the adapter and loadTopics to other
 * classes. handlerEvent is registered on the EventBus from create to destroy and acts by event
 * type: some types reset paging and reload, others remove or retitle one row or only hide the
 * loading indicator. In review mode, collectTopicIds splits the loaded topics by isPass before the
 * review dialog or submitReview reads the two id lists.
 */
package com.dorsalia.elf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.base.AppContext;
import com.dorsalia.elf.model.BBSUserGeneral;
import com.dorsalia.elf.model.Category;
import com.dorsalia.elf.model.CategoryGeneral;
import com.dorsalia.elf.model.Topics;
import com.dorsalia.elf.model.User;
import com.dorsalia.elf.view.AutoLoadRecyclerView;
import com.dorsalia.instrument.graphics.Size;
import com.dorsalia.view.TitleView;

import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.LoginManager;
import app.ui.listeners.Event;
import app.ui.listeners.EventBus;
import app.ui.listeners.RequestQueueHolder;
import app.ui.listeners.AppLogger;
import app.ui.listeners.ColorUtils;
import app.ui.listeners.ActivityNavigator;
import app.ui.listeners.ViewFinder;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.TopicsAdapter;
import app.ui.listeners.PendingTopicsUpdater;
import app.ui.listeners.TopicsItemListener;
import app.ui.listeners.TopicsRefreshListener;
import app.ui.listeners.TopicItemTouchListener;
import app.ui.listeners.TopicTitleEditListener;
import app.ui.listeners.TopicsDataReadyListener;
import app.ui.listeners.TopicsLoadCallback;
import app.ui.listeners.DismissCloseListener;
import app.ui.listeners.RefreshConfirmListener;
import app.ui.listeners.AvatarCopyClickListener;
import app.ui.listeners.PinnedToggleListener;
import app.ui.listeners.PictureDelegate;
import app.ui.listeners.SingleLayoutAdapter;
import app.ui.listeners.ExtraViewAdapter;
import app.ui.listeners.KeyTable;
import app.ui.listeners.TipsDialog;
import app.ui.listeners.TipsDialogBuilder;
import app.ui.listeners.EditTipsDialog;
import app.ui.listeners.EditTipsDialogBuilder;
import app.ui.listeners.ListDialog;
import app.ui.listeners.ListDialogBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：主题列表
 */

@RequiresApi(api = Build.VERSION_CODES.ECLAIR_MR1)
public class TopicsActivity extends BaseActivity implements View.OnClickListener {

    public static String TAG = "TopicsActivity";

    private Context context;
    private AutoLoadRecyclerView recyclerView;
    private FloatingActionButton floatActionButton;
    private TitleView titleView;
    private Category category;
    /**
     * Loaded topics in display order. TopicsAdapter is given this same list object, and addTopics
     * and handlerEvent change it in place rather than assigning a new one.
     */
    private List<Topics> topicsList;

    private ExtraViewAdapter adapter;

    //页偏移量默认为0
    private int offset = 0;
    //每页长度19
    private int pageSize = 19;
    //该分区的总贴数
    private int total;

    private Size mScreenSize;

    //加载过的topic的ID
    private List<String> topicIds;
    /**
     * Read by startPostTopic to choose between the post screen and phone authentication. It stays
     * null until setUserGeneral is called, and null also leads to authentication.
     */
    private BBSUserGeneral mUserGeneral;

    /**
     * Read from the intent once in onActivityCreate. It switches the request URL, the right title
     * button and the floating button, and it gates the review dialogs in both title handlers.
     */
    private boolean isReview = false;

    /**
     * Rebuilt by collectTopicIds: topTopicIds takes the tids of topics whose isPass is true, and
     * normalTopicIds takes the rest.
     */
    private List<String> topTopicIds;
    private List<String> normalTopicIds;

    private PictureDelegate presenter;

    /**
     * Each static accessor below takes the activity explicitly and reads or writes one private
     * member; every setter returns the value it stored.
     */
    public static BBSUserGeneral setUserGeneral(TopicsActivity activity, BBSUserGeneral userGeneral) {
        activity.mUserGeneral = userGeneral;
        return userGeneral;
    }

    public static PictureDelegate getPictureDelegate(TopicsActivity activity) {
        return activity.presenter;
    }

    /**
     * 管理员操作菜单
     */
    public static void showAdminMenu(TopicsActivity activity, int position) {
        // Nothing is shown unless the user is enabled. The six items are added in a fixed order,
        // and TopicItemTouchListener receives the row position along with them.
        if (User.getInstance().isEnabled()) {
            List<String> list = new ArrayList<>();
            list.add(activity.getString(R.string.bbs_ban_user_3_day));
            list.add(activity.getString(R.string.bbs_ban_user_forever));
            list.add(activity.getString(R.string.bbs_delete_topic));
            list.add(activity.getString(R.string.bbs_double_kill));
            list.add(activity.getString(R.string.bbs_double_kill_forever));
            list.add(activity.getString(R.string.bbs_edit_title_again));
            ListDialogBuilder builder = ListDialog.newBuilder(activity);
            builder.items = list;
            builder.listener = new TopicItemTouchListener(activity, position);
            builder.build().show();
        }
    }

    /**
     * 执行管理员菜单中选中的操作
     */
    public static void onAdminAction(TopicsActivity activity, int position, int action) {
        // Actions 0 to 4 each send one request through User and then show the loading indicator;
        // handlerEvent calls hideLoading for several event types, among them 33554522 and
        // 33554526. For example, action 3 calls postFields with the topic's tid, its position, the
        // author's uid and "3600", while action 4 sends the same with "0".
        Topics topics = activity.topicsList.get(position);
        String uid = topics.getUser().getId();
        AppLogger.logDebug("test_admin", "相亲 = " + action);
        if (action == 0) {
            User.getInstance().postStringField(uid, "3600");
            activity.showLoading();
        } else if (action == 1) {
            User.getInstance().refreshSession(uid);
            activity.showLoading();
        } else if (action == 2) {
            User.getInstance().postIntField(topics.getTid(), position);
            activity.showLoading();
        } else if (action == 3) {
            User.getInstance().postFields(topics.getTid(), position, uid, "3600");
            activity.showLoading();
        } else if (action == 4) {
            User.getInstance().postFields(topics.getTid(), position, uid, "0");
            activity.showLoading();
        } else {
            // Every action outside 0 to 4 lands here. The editor starts from the current title,
            // and TopicTitleEditListener is given the topic and its position.
            EditTipsDialogBuilder builder = EditTipsDialog.newBuilder(activity);
            builder.title = builder.resources.getString(R.string.bbs_edit_title_again);
            builder.content = topics.getTitle();
            builder.listener = new TopicTitleEditListener(activity, topics, position);
            new EditTipsDialog(builder).show();
        }
    }

    /**
     * 审核模式下绑定条目的标记状态
     */
    public static void bindReviewState(TopicsActivity activity, Topics topics, View container, ImageView avatarView,
            ImageView markView, TextView labelView) {
        // Exactly one of markView and labelView ends up visible: the mark when isPass is true, the
        // label otherwise.
        if (topics.isPass()) {
            markView.setVisibility(View.VISIBLE);
            labelView.setVisibility(View.GONE);
        } else {
            markView.setVisibility(View.GONE);
            labelView.setVisibility(View.VISIBLE);
        }
        container.setVisibility(View.VISIBLE);
        container.setOnClickListener(new PinnedToggleListener(activity, topics, markView, labelView));
        avatarView.setOnClickListener(new AvatarCopyClickListener(activity, topics, activity));
    }

    /**
     * 添加未加载过的主题
     */
    public static void addTopics(TopicsActivity activity, List list) {
        AppLogger.logDebug("test_remove", "list.size= " + list.size());
        // Deduplicates by tid, so a topic whose tid is already in topicIds is dropped and both
        // lists grow together. Example: with tids 1 and 2 loaded, an incoming page holding 2 and 3
        // appends only 3.
        for (Topics topics : (List<Topics>) list) {
            String tid = topics.getTid();
            if (!activity.topicIds.contains(tid)) {
                activity.topicIds.add(tid);
                activity.topicsList.add(topics);
            }
        }
        AppLogger.logDebug("test_remove", "mTids = " + activity.topicIds.size() + "  mDatas = " + activity.topicsList.size());
    }

    public static int setTotal(TopicsActivity activity, int total) {
        activity.total = total;
        return total;
    }

    public static boolean isReviewMode(TopicsActivity activity) {
        return activity.isReview;
    }

    public static int setOffset(TopicsActivity activity, int offset) {
        activity.offset = offset;
        return offset;
    }

    public static List<Topics> getTopicsList(TopicsActivity activity) {
        return activity.topicsList;
    }

    public static int setPageSize(TopicsActivity activity, int pageSize) {
        activity.pageSize = pageSize;
        return pageSize;
    }

    public static Context getContext(TopicsActivity activity) {
        return activity.context;
    }

    public static Category getCategory(TopicsActivity activity) {
        return activity.category;
    }

    /**
     * Goes through loadTopics, so its null-category and total guards apply here too.
     */
    public static void requestTopics(TopicsActivity activity) {
        activity.loadTopics();
    }

    public static BBSUserGeneral getUserGeneral(TopicsActivity activity) {
        return activity.mUserGeneral;
    }

    public static int getOffset(TopicsActivity activity) {
        return activity.offset;
    }

    public static ExtraViewAdapter getAdapter(TopicsActivity activity) {
        return activity.adapter;
    }

    public static int getPageSize(TopicsActivity activity) {
        return activity.pageSize;
    }

    public static TitleView getTitleView(TopicsActivity activity) {
        return activity.titleView;
    }

    /**
     * 提交审核结果
     */
    public static void submitReview(TopicsActivity activity) {
        // topTopicIds and normalTopicIds are filled by collectTopicIds, which onTitleRightClick and
        // onTitleLeftClick call first. Until then both are null.
        String topIds = joinIds(activity.topTopicIds);
        String normalIds = joinIds(activity.normalTopicIds);
        // Both lists are joined with commas, so tids 4 and 7 become "4,7". PendingTopicsUpdater is
        // then posted through AppContext with the two strings.
        AppContext.post(new PendingTopicsUpdater(activity, topIds, normalIds));
    }

    @Override
    protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        context = this;
        // Both extras are read once. With no category, loadTopics returns at once and the title is
        // left unchanged.
        category = getIntent().getParcelableExtra(KeyTable.getKeyName(33554797));
        isReview = getIntent().getBooleanExtra(KeyTable.getKeyName(33554804), false);
        this.setContentView(R.layout.fragment_topics);
        // Both lists are created before the adapter, which receives topicsList itself. Every later
        // change edits these objects instead of replacing them.
        topicsList = new ArrayList<>();
        topicIds = new ArrayList<>();

        // Paired with the unregister in onActivityDestroy.
        EventBus.register(this);

        presenter = new PictureDelegate(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addAutoLoadScrollListener();
        mScreenSize = ColorUtils.getScreenSize(this);
        int paddingWidth = ColorUtils.dpToPx(this, 80.0F);
        // Width handed to TopicsAdapter: the screen width less 80 dp in pixels, split three ways.
        // Example: a 1080 px screen where dpToPx gives 240 yields (1080 - 240) / 3 = 280; integer
        // division drops any remainder.
        int width = (mScreenSize.width - paddingWidth) / 3;
        SingleLayoutAdapter singleLayoutAdapter = new TopicsAdapter(this, this, R.layout.item_topics, topicsList, width);
        singleLayoutAdapter.setOnItemClickListener(new TopicsItemListener(this));
        adapter = new ExtraViewAdapter<>(singleLayoutAdapter);
        adapter.setHeaderView(new View(this));
        adapter.setEmptyClickListener(new TopicsRefreshListener(this));
        recyclerView.setAdapter(adapter);

        // The title is set only for a category whose name is non-empty.
        if (category != null && !TextUtils.isEmpty(category.getName())) {
            titleView.setTitle(category.getName());
        }

        // In review mode the right title button shows the review label, which onTitleRightClick
        // acts on, and the floating post button is hidden.
        if (isReview) {
            titleView.setRightVisibility(View.VISIBLE);
            titleView.setRightText(R.string.bbs_review);
            floatActionButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onActivityDestroy() {
        super.onActivityDestroy();
        EventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handlerEvent(Event event) {
        AppLogger.logDebug(TAG, "收到发帖完成的通知");
        // Cases are keyed by event type. 33554570 is the value onClick passes to
        // LoginManager.login, and 33554514 is the value startPostTopic puts into the intent for
        // the post screen.
        switch (event.type) {
            case 33554570:
                //登陆回调
                AppLogger.logDebug("test_login", "登陆成功 发新帖");
                startPostTopic();
                break;
            case 33554514: {
                boolean success = event.flag1;
                AppLogger.logDebug(TAG, TAG + " 收到消息 " + success);
                if (success) {
                    // Paging is reset so the total guard in loadTopics cannot block the reload.
                    // The first page clears the list, so the ids go too.
                    offset = 0;
                    pageSize = 19;
                    total = 0;
                    topicIds.clear();
                    loadTopics();
                } else {
                    // On failure, obj2 carries the message that is shown.
                    String msg = (String) event.obj2;
                    showError(msg);
                }
                break;
            }
            case 33554523: {
                int position = event.intValue1;
                // A position of -1 removes nothing, yet the loading indicator is hidden either
                // way. The tid is read before the row is removed, because remove(position) shifts
                // the later rows down.
                if (position != -1) {
                    showToast(R.string.bbs_delete_topics_suc);
                    topicIds.remove(topicsList.get(position).getTid());
                    topicsList.remove(position);
                    adapter.notifyDataSetChanged();
                }
                hideLoading();
                break;
            }
            case 33554530: {
                if (event.flag1) {
                    // When flag1 is true, the tids of topics not passed, as split by the last
                    // collectTopicIds, are sent with false. Otherwise paging resets as in case
                    // 33554514, but with CategoryGeneral.pageSize, and the loading indicator is
                    // shown.
                    String uids = joinIds(normalTopicIds);
                    User.getInstance().postBooleanField(uids, false);
                } else {
                    showToast(R.string.bbs_review_suc);
                    offset = 0;
                    pageSize = CategoryGeneral.pageSize;
                    total = 0;
                    topicIds.clear();
                    loadTopics();
                    showLoading();
                }
                break;
            }
            case 33554584: {
                int position = event.intValue1;
                String msg = (String) event.obj1;
                showToast(R.string.bbs_update_title_suc);
                // Only the edited row changes, so notifyItemChanged for that position is enough.
                // Both the position and the new title come from the event.
                topicsList.get(position).setTitle(msg);
                adapter.notifyItemChanged(position);
                hideLoading();
                break;
            }
            case 33554522: {
                showToast(R.string.bbs_ban_user_suc);
                hideLoading();
                break;
            }
            case 33554524: {
                int position = event.intValue1;
                // Same removal as case 33554523. The event's uid and time then go to
                // postStringField, the call that action 0 of onAdminAction makes with "3600". This
                // case leaves the loading indicator as it is.
                if (position != -1) {
                    showToast(R.string.bbs_delete_topics_suc);
                    topicIds.remove(topicsList.get(position).getTid());
                    topicsList.remove(position);
                    adapter.notifyDataSetChanged();
                    String uid = (String) event.obj1;
                    String time = (String) event.obj2;
                    AppLogger.logDebug("test_admin", "删帖成功  uid = " + uid + "  time = " + time);
                    User.getInstance().postStringField(uid, time);
                }
                break;
            }
            case 33554526:
                hideLoading();
                showToast(R.string.bbs_admin_operation_fail);
                break;
            case 33554569:
                hideLoading();
                break;
        }
    }

    @Override
    protected final void onActivityStop() {
        super.onActivityStop();
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        super.bindViews(finder);
        // onActivityCreate uses these three views right after setContentView, so they must already
        // be bound by then.
        recyclerView = (AutoLoadRecyclerView) finder.findViewById(R.id.recyclerView);
        titleView = (TitleView) finder.findViewById(R.id.title);
        floatActionButton = (FloatingActionButton) finder.findViewById(R.id.float_action_button);
    }


    /**
     * 加载主题
     */
    private void loadTopics() {
        if (category == null) {
            return;
        }
        // A total of 0 means the total is not known yet, and loading always proceeds. Once it is
        // known, an offset at or past the total stops further requests. With total 15 and offset
        // 15, nothing is sent.
        if (total != 0 && offset >= total) {
            return;
        }
        // Review mode requests the pending-topics URL, otherwise the normal one. Both use the
        // category's cid parsed with Integer.valueOf plus the current offset and pageSize.
        String url = isReview ?
                Topics.buildPendingCategoryUrl(Integer.valueOf(category.getCid()), offset, pageSize) :
                Topics.buildCategoryUrl(Integer.valueOf(category.getCid()), offset, pageSize);
        TopicsDataReadyListener listener = new TopicsDataReadyListener(this);
        TopicsLoadCallback callback = new TopicsLoadCallback(this, url, listener);
        // TopicsLoadCallback holds the URL and a TopicsDataReadyListener for this activity. The
        // loading indicator is shown once the request is queued.
        RequestQueueHolder.add(callback, null);
        showLoading();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.float_action_button) {
            // Users bound to a phone go straight to startPostTopic. Others are sent to login with
            // 33554570, and handlerEvent calls startPostTopic when that event type arrives.
            if (User.isBoundToPhone()) {
                startPostTopic();
            } else {
                LoginManager.getInstance();
                LoginManager.login(this, 33554570, -1);
                showToast(R.string.pleas_login);
            }
        }
    }

    @Override
    protected final boolean onTitleLeftClick() {
        boolean discard = false;
        // The id lists are rebuilt before the check, so later readers see the marks as of this
        // click. In review mode, with an enabled user bound to a phone, a confirmation dialog is
        // shown and true is returned; otherwise the base class decides.
        collectTopicIds();
        if (isReview && User.getInstance().isEnabled() && User.isBoundToPhone()) {
            TipsDialogBuilder builder = TipsDialog.newBuilder(this).setMessage(R.string.bbs_giveup_review);
            builder.listener = new DismissCloseListener(this);
            builder.build().show();
            discard = true;
        } else {
            discard = super.onTitleLeftClick();
        }
        return discard;
    }

    @Override
    protected final boolean onTitleRightClick() {
        boolean save = true;
        // The dialog message counts normalTopicIds, so three topics with isPass false give 3, and
        // RefreshConfirmListener handles the answer. In review mode true is returned; otherwise
        // the base class decides.
        collectTopicIds();
        if (isReview && User.getInstance().isEnabled() && User.isBoundToPhone()) {
            TipsDialogBuilder builder = TipsDialog.newBuilder(this);
            builder.message = getString(R.string.bbs_post_review, Integer.valueOf(normalTopicIds.size()));
            builder.listener = new RefreshConfirmListener(this);
            builder.build().show();
        } else {
            save = super.onTitleRightClick();
        }
        return save;
    }

    private void collectTopicIds() {
        // Fresh lists are made on each call, and every loaded topic goes into exactly one of them.
        topTopicIds = new ArrayList<>();
        normalTopicIds = new ArrayList<>();
        for (Topics topics : topicsList) {
            if (topics.isPass()) {
                topTopicIds.add(topics.getTid());
            } else {
                normalTopicIds.add(topics.getTid());
            }
        }
    }


    /**
     * @param ids 主题的id集合
     * @return 用“,”分割每一个元素的字符串
     */
    private static String joinIds(List<String> ids) {
        String value = "";
        // The separator follows every id but the last, so ["4","7","9"] gives "4,7,9" and a single
        // id gives just that id.
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i);
            if (i != ids.size() - 1) {
                value += id + ",";
            } else {
                value += id;
            }
        }
        return value;
    }


    /**
     * 启动发帖的页面
     */
    private void startPostTopic() {
        AppLogger.logDebug("test_bind", "mUserGeneral = " + mUserGeneral);
        Intent intent;
        // Posting needs mUserGeneral with a bound phone; otherwise authentication opens first.
        // Both intents carry the category cid and 33554514, the event type whose success case
        // reloads this list.
        if (mUserGeneral != null && mUserGeneral.isPhoneBound()) {
            intent = new Intent(this, PostTopicActivity.class);
            intent.putExtra(KeyTable.getKeyName(33554747), Integer.valueOf(category.getCid()));
            intent.putExtra(KeyTable.getKeyName(33554748), 33554514);
            startActivity(intent);
        } else {
            intent = new Intent(this, AuthenticationActivity.class);
            // The caller's class name is passed along to AuthenticationActivity, with the extras
            // it hands on to PostTopicActivity once the phone is bound.
            intent.putExtra(KeyTable.getKeyName(33554802), getClass().getName());
            intent.putExtra(KeyTable.getKeyName(33554747), Integer.valueOf(category.getCid()));
            intent.putExtra(KeyTable.getKeyName(33554748), 33554514);
            ActivityNavigator.start(this, intent);
        }
    }

}
