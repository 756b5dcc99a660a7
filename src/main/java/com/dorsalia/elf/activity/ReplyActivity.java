/*
 * Shows one post's replies as a paged list with pull-to-refresh, and hosts an edit fragment for
 * writing a new reply. onActivityCreate reads the post, topic and reply from the intent extras, or
 * builds bare objects from the string ids that a notification click supplies. It then sets up the
 * adapter chain over the shared replies list. Paging state (currentPage, nextPage, maxPage,
 * fromNotification) is read by loadReplies and changed from outside through the static accessors,
 * which the listener and request helper classes use. Keyboard and layout sizes go to the edit
 * fragment through EventBus events, and handleEvent reacts to events coming back.
 */
package com.dorsalia.elf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.fragment.BBS_Edit_Fragment;
import com.dorsalia.elf.model.BBSUser;
import com.dorsalia.elf.model.CategoryGeneral;
import com.dorsalia.elf.model.Parent;
import com.dorsalia.elf.model.Post;
import com.dorsalia.elf.model.Reply;
import com.dorsalia.elf.model.ReplyGeneral;
import com.dorsalia.elf.model.Topics;
import com.dorsalia.elf.view.AutoLoadRecyclerView;
import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.instrument.graphics.Size;

import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.BaseActivity;
import app.ui.listeners.ActivityNavigator;
import app.ui.listeners.AppLogger;
import app.ui.listeners.ColorUtils;
import app.ui.listeners.DrawableCenterSpan;
import app.ui.listeners.Event;
import app.ui.listeners.EventBus;
import app.ui.listeners.ExtraViewAdapter;
import app.ui.listeners.HttpHelper;
import app.ui.listeners.IntCache;
import app.ui.listeners.KeyTable;
import app.ui.listeners.PictureDelegate;
import app.ui.listeners.ReplyItemListener;
import app.ui.listeners.ReplyListAdapter;
import app.ui.listeners.ReplyPageRequest;
import app.ui.listeners.ReplyRefreshListener;
import app.ui.listeners.ReplyRetryListener;
import app.ui.listeners.RequestQueueHolder;
import app.ui.listeners.SingleLayoutAdapter;
import app.ui.listeners.StopRefreshTask;
import app.ui.listeners.ViewFinder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复Activity
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ReplyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, View.OnLayoutChangeListener {
    public static String TAG = "ReplyActivity";
    /**
     * Start of the range requested from the server; nextPage is the end of that range and is
     * always set to currentPage plus CategoryGeneral.pageSize. The two are reset together in
     * onRefresh.
     */
    private int currentPage = 0;
    private int nextPage = CategoryGeneral.pageSize;
    /**
     * Upper bound written through setMaxPage by other classes; it stays 0 until they set it, so
     * loadReplies relies on currentPage being 0 for the first load.
     */
    private int maxPage;
    private Post post;
    /**
     * The same list instance is handed to ReplyListAdapter, so any change to it needs a matching
     * adapter notify call.
     */
    private List<Reply> replies;
    // 子回复列表
    private AutoLoadRecyclerView recyclerView;
    private ExtraViewAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * True only between onRefresh and the following loadReplies, so the full-screen loading view
     * is skipped while the swipe spinner already shows.
     */
    private boolean refreshing;
    private Topics topics;
    private int pageFromIntent;
    /**
     * Lets loadReplies fetch once without the maxPage check when the screen opens at a page from
     * the intent; cleared by onRefresh or clearFromNotification.
     */
    private boolean fromNotification;
    private Context context;
    private BBS_Edit_Fragment editFragment;
    private FrameLayout editWrapper;
    /**
     * Height of the root view taken in onLayoutReady; it is the baseline for keyboard detection in
     * onLayoutChange and is 0 until then.
     */
    private int rootHeight;
    private PictureDelegate loader;
    private Reply mReply;
    private Reply selectedReply;
    private RelativeLayout rootView;
    private boolean readOnly;
    private String extraString;
    /**
     * Set only when a tid extra is present; it makes the back and title-left actions open
     * MainActivity instead of the default back action.
     */
    private boolean fromClickNotification;

    /**
     * Like the other static setters it returns the value it stores, so a caller can use the result
     * of the assignment in an expression.
     */
    public static int setMaxPage(ReplyActivity activity, int maxPage) {
        activity.maxPage = maxPage;
        return maxPage;
    }

    public static Post setPost(ReplyActivity activity, Post post) {
        activity.post = post;
        return post;
    }

    public static Reply getSelectedReply(ReplyActivity activity) {
        return activity.selectedReply;
    }

    public static Reply setSelectedReply(ReplyActivity activity, Reply selectedReply) {
        activity.selectedReply = selectedReply;
        return selectedReply;
    }

    /**
     * 用主回复的内容创建一个回复对象
     */
    public static Reply replyFromPost(Post post) {
        // Copies user, pictures, content and timestamp only. pid and parent are left unset.
        Reply reply = new Reply();
        reply.setUser(post.getUser());
        reply.setPictures(post.getPictures());
        reply.setContent(post.getContent());
        reply.setTimestamp(post.getTimestamp());
        return reply;
    }

    /**
     * 显示回复者与被回复者的昵称，楼主的昵称后带楼主图标
     */
    public static void showReplyUserName(ReplyActivity activity, TextView view, Reply reply) {
        boolean markTarget = true;
        Parent parent = reply.getParent();
        BBSUser user = reply.getUser();
        if (user != null) {
            String name;
            boolean markName;
            String replyTo;
            if (parent != null) {
                if (activity.isAuthor(user.getId())) {
                    name = user.getNickName() + "\u697c\u4e3b";
                    markName = true;
                } else {
                    name = user.getNickName();
                    markName = false;
                }
                String parentUid = parent.getUid();
                if (!TextUtils.isEmpty(parentUid)) {
                    if (activity.isAuthor(parentUid)) {
                        replyTo = " \u56de\u590d:" + parent.getUserName() + "\u697c\u4e3b";
                    } else {
                        replyTo = " \u56de\u590d:" + parent.getUserName();
                        markTarget = false;
                    }
                } else {
                    replyTo = " \u56de\u590d:" + parent.getUserName();
                    markTarget = false;
                }
            } else if (activity.post != null) {
                if (activity.isAuthor(user.getId())) {
                    name = activity.getPostAuthorName() + "\u697c\u4e3b";
                    replyTo = "";
                    markName = true;
                    markTarget = false;
                } else {
                    name = user.getNickName();
                    replyTo = " \u56de\u590d:" + activity.getPostAuthorName() + "\u697c\u4e3b";
                    markName = false;
                }
            } else {
                String authorName = activity.getPostAuthorName();
                name = user.getNickName();
                replyTo = " \u56de\u590d:" + authorName + "\u697c\u4e3b";
                markName = false;
            }
            int nameColor = ContextCompat.getColor(activity, R.color.bbs_category_title);
            String text = name + replyTo;
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            Drawable authorIcon = ContextCompat.getDrawable(activity, R.drawable.icon_lz);
            authorIcon.setBounds(0, 0, authorIcon.getMinimumWidth(), authorIcon.getMinimumHeight());
            // 末尾的“楼主”两个字替换为图标
            if (markName) {
                // For a nickname "Ann", name has length 5 and the icon covers indices 3 to 5,
                // which is the suffix. The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                builder.setSpan(new DrawableCenterSpan(authorIcon), name.length() - 2, name.length(), 33);
            }
            if (markTarget) {
                // Every branch that leaves markTarget true ends replyTo with the suffix, so the
                // last two characters of text are the suffix.
                builder.setSpan(new DrawableCenterSpan(authorIcon), text.length() - 2, text.length(), 33);
            }
            if (nameColor != 0) {
                // The colour covers the whole name, icon included, but not the reply-to part.
                builder.setSpan(new ForegroundColorSpan(nameColor), 0, name.length(), 33);
            }
            view.setText(builder);
        }
    }

    public static int setCurrentPage(ReplyActivity activity, int currentPage) {
        activity.currentPage = currentPage;
        return currentPage;
    }

    public static PictureDelegate getLoader(ReplyActivity activity) {
        return activity.loader;
    }

    public static int setNextPage(ReplyActivity activity, int nextPage) {
        activity.nextPage = nextPage;
        return nextPage;
    }

    public static List<Reply> getReplies(ReplyActivity activity) {
        return activity.replies;
    }

    public static void loadRepliesOf(ReplyActivity activity) {
        activity.loadReplies();
    }

    public static String getExtraString(ReplyActivity activity) {
        return activity.extraString;
    }

    public static Topics getTopics(ReplyActivity activity) {
        return activity.topics;
    }

    public static void stopRefreshAnimationOf(ReplyActivity activity) {
        activity.stopRefreshAnimation();
    }

    public static int getCurrentPage(ReplyActivity activity) {
        return activity.currentPage;
    }

    /**
     * Always returns false, which is the value it stores.
     */
    public static boolean clearFromNotification(ReplyActivity activity) {
        activity.fromNotification = false;
        return false;
    }

    public static ExtraViewAdapter getAdapter(ReplyActivity activity) {
        return activity.adapter;
    }

    public static int getNextPage(ReplyActivity activity) {
        return activity.nextPage;
    }

    public static int getMaxPage(ReplyActivity activity) {
        return activity.maxPage;
    }

    public static boolean isReadOnly(ReplyActivity activity) {
        return activity.readOnly;
    }

    public static BBS_Edit_Fragment getEditFragment(ReplyActivity activity) {
        return activity.editFragment;
    }

    public static SwipeRefreshLayout getSwipeRefresh(ReplyActivity activity) {
        return activity.swipeRefresh;
    }

    @Override
    protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // 初始化子回复列表
        replies = new ArrayList<>();
        this.context = this;
        // The parcelable extras are read first; the notification extras below replace topics, post
        // and mReply whenever their ids are present.
        mReply = getIntent().getParcelableExtra(KeyTable.getKeyName(33554796));
        post = getIntent().getParcelableExtra(KeyTable.getKeyName(33554795));
        topics = getIntent().getParcelableExtra(KeyTable.getKeyName(33554794));
        pageFromIntent = getIntent().getIntExtra(KeyTable.getKeyName(33554798), 0);
        extraString = getIntent().getStringExtra(KeyTable.getKeyName(33554799));
        readOnly = getIntent().getBooleanExtra(KeyTable.getKeyName(33554801), false);

        // These four extras are cast to String, so they are expected as string values.
        String pos = (String) getIntent().getExtras().get("pos");
        String tid = (String) getIntent().getExtras().get("tid");
        String toPid = (String) getIntent().getExtras().get("toPid");
        String cPid = (String) getIntent().getExtras().get("cPid");

        AppLogger.logDebug("test_notify", "pos = " + pos);
        AppLogger.logDebug("test_notify", "test_notify", "  tid = " + tid + "  toPid = " + toPid + "  cPid = " + cPid);

        // 若是从通知点击进来，没有topic和post这两个对象，手动创建
        if (!TextUtils.isEmpty(tid)) {
            fromClickNotification = true;
            topics = new Topics();
            topics.setTid(tid);
        }

        if (!TextUtils.isEmpty(toPid)) {
            post = new Post();
            post.setPid(toPid);
        }

        if (!TextUtils.isEmpty(cPid)) {
            mReply = new Reply();
            mReply.setPid(cPid);
        }

        // A non-empty pos wins over the int page extra. Example: pos "20" gives currentPage 20 and
        // nextPage 20 plus the page size. A pos that is not a number makes Integer.valueOf throw
        // NumberFormatException.
        if (TextUtils.isEmpty(pos)) {
            if (pageFromIntent != 0) {
                currentPage = pageFromIntent;
                nextPage = pageFromIntent + CategoryGeneral.pageSize;
                fromNotification = true;
            }
        } else {
            currentPage = Integer.valueOf(pos);
            AppLogger.logDebug("test_reply", "currentPage = " + currentPage);
            nextPage = currentPage + CategoryGeneral.pageSize;
            fromNotification = true;
        }

        AppLogger.logDebug("test_reply", "isFromNotification = " + fromNotification);

        // recyclerView, swipeRefresh and rootView are used from here on but are assigned only in
        // bindViews, so they must be bound by this point.
        this.setContentView(R.layout.fragment_post);
        EventBus.register(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // 设置recyclerView可自动加载
        recyclerView.addAutoLoadScrollListener();
        loader = new PictureDelegate(this);
        Size size = ColorUtils.getScreenSize(this);
        int padding = ColorUtils.dpToPx(this, 80.0F);
        // Example: a 1080 px wide screen where 80dp is 240 px gives a container width of 840 and a
        // picture width of 280, so three pictures fill a row.
        int picWidth = (size.width - padding) / 3;
        int containerWidth = size.width - padding;
        // 创建适配器：参数为上下文、布局文件、数据集合
        SingleLayoutAdapter bbsTopicListAdapter = new ReplyListAdapter(this, this.context, R.layout.item_reply, this.replies, containerWidth, picWidth);
        bbsTopicListAdapter.setOnItemClickListener(new ReplyItemListener(this));
        // 用ExtraViewAdapter对列表适配器进行了一层包装，这样在有头部和底部的情况下，比较方便在适配器中扩展。
        adapter = new ExtraViewAdapter(bbsTopicListAdapter);
        // 设置头布局
        View view = new View(this);
        // An empty View is set as the header, so adapter positions are shifted relative to indices
        // in replies.
        adapter.setHeaderView(view);
        adapter.setEmptyClickListener(new ReplyRetryListener(this));
        // 设置适配器
        recyclerView.setAdapter(adapter);

        // A reply from the intent or from the cPid extra makes the edit fragment target that
        // reply; otherwise it targets the post.
        if (mReply != null) {
            AppLogger.logDebug("test_edit", "mReply != null");
            editFragment = new BBS_Edit_Fragment(topics, post, mReply);
        } else {
            AppLogger.logDebug("test_edit", "mReply == null");
            editFragment = new BBS_Edit_Fragment(topics, post);
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.edit_wrapper, editFragment.getFragment())
                .commit();

        swipeRefresh.setOnRefreshListener(this);
        rootView.addOnLayoutChangeListener(this);
    }

    @Override
    protected final void onLayoutReady() {
        super.onLayoutReady();
        // Taken once here, before the keyboard has appeared, so later layout changes can be
        // compared against the full height.
        rootHeight = this.rootView.getHeight();
        int editWidth = editWrapper.getWidth();
        // Example: an edit area 1000 px wide gives bottomWidth 300, topWidth 400 and intValue3
        // 500.
        int bottomWidth = (int) (editWidth * 0.30f);
        int topWidth = bottomWidth * 4 / 3;

        AppLogger.logDebug("test_edit", "onActivityLayout");
        Event postEvent = Event.obtain(33554586);
        postEvent.intValue1 = topWidth;
        postEvent.intValue2 = bottomWidth;
        postEvent.intValue3 = (int) (editWidth * 0.5f);
        postEvent.obj1 = ReplyActivity.class.getName();
        EventBus.post(postEvent);
    }

    // 监听键盘弹出事件
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The keyboard counts as shown when the root has shrunk more than 50 px from rootHeight.
        // Example: 1800 down to 1000 gives 800, so the flag is true. The event is posted on every
        // layout change, even when the size has not changed.
        boolean ss = rootHeight - (bottom - top) > 50;
        Event event = Event.obtain(33554587);
        event.flag1 = ss;
        EventBus.post(event);
    }

    /**
     * 判断用户是否为楼主
     *
     * @param uid 用户的id
     */
    private boolean isAuthor(String uid) {
        boolean flag = false;
        if (this.post != null) {
            BBSUser user = this.post.getUser();
            // uid must not be null, because equals is called on it.
            if ((user != null) && (uid.equals(user.getId()))) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 获取主回复发表者
     **/
    private String getPostAuthorName() {
        // Falls back to a cached string when there is no post or the post has no user.
        String postAuthor = IntCache.get(33554779).getString(33554752, "");
        if (this.post != null) {
            BBSUser user = this.post.getUser();
            if (user != null) {
                postAuthor = user.getNickName();
            }
        }
        return postAuthor;
    }

    @Override
    protected final void onActivityDestroy() {
        super.onActivityDestroy();
        EventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleEvent(Event event) {
        switch (event.type) {
            case 33554516:
                // 新发表的回复，追加到列表末尾
                if (event.flag1) {
                    // If obj1 is not valid JSON, sx and psx stay null and the reply is still
                    // parsed and added. The value read for ssx is discarded.
                    String s = (String) event.obj1;
                    String sx = null;
                    String psx = null;
                    try {
                        JSONObject json = new JSONObject(s);
                        sx = json.optString("sx");
                        json.optString("ssx");
                        psx = json.optString("psx");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Reply reply = Bean.fromJson(s, Reply.class);
                    Post.resolvePictures(reply, sx, psx);
                    // The reply is appended only when the loaded range has reached maxPage, so it
                    // is never inserted ahead of pages that have not been fetched yet.
                    if (nextPage >= maxPage) {
                        replies.add(reply);
                        // After the add, the adapter's last position is the new row, since the
                        // count already includes it.
                        this.adapter.notifyItemInserted(adapter.getItemCount() - 1);
                    }
                }
                break;

            case 33554569:
                hideLoading();
                break;

            case 33554572:
                hideLoading();
                break;

            case 33554573: {
                hideLoading();
                int position = event.intValue1;
                // Returns rather than breaks, so nothing after the switch would run; position must
                // be a valid index into replies.
                if (replies == null || replies.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(this.context, PostTopicActivity.class);
                intent.putExtra(KeyTable.getKeyName(33554794), this.topics);
                Reply reply = replies.get(position);
                if (reply != null) {
                    AppLogger.logDebug(TAG, "reply != null");
                    intent.putExtra(KeyTable.getKeyName(33554796), replies.get(position));
                } else {
                    AppLogger.logDebug(TAG, "reply == null");
                }
                intent.putExtra(KeyTable.getKeyName(33554795), this.post);
                // Passes the new-reply event type as an extra to the opened screen.
                intent.putExtra(KeyTable.getKeyName(33554748), 33554516);
                ActivityNavigator.start(this.context, intent);
            }
            break;
        }
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        super.bindViews(finder);
        recyclerView = (AutoLoadRecyclerView) finder.findViewById(R.id.recyclerView);
        editWrapper = (FrameLayout) finder.findViewById(R.id.edit_wrapper);
        swipeRefresh = (SwipeRefreshLayout) finder.findViewById(R.id.layout_swipe_refresh);
        rootView = (RelativeLayout) finder.findViewById(R.id.rootView);
    }

    private void loadReplies() {
        AppLogger.logDebug("test_fragment", "currentPage = " + currentPage + "  nextPage = " + nextPage + "  maxPage = " + maxPage);
        // Fetches when opened from a notification, on the first page, or while the requested range
        // still fits within maxPage. Example: currentPage 20, nextPage 30 and maxPage 25 stops the
        // fetch. post must be non-null here, because its pid builds the URL.
        if (this.fromNotification || currentPage == 0 || currentPage < maxPage && nextPage <= maxPage) {
            String url = ReplyGeneral.buildPostUrl(post.getPid(), currentPage, nextPage);
            ReplyPageRequest postListChildrenRequest = new ReplyPageRequest(this, url, new ReplyRefreshListener(this));
            RequestQueueHolder.add(postListChildrenRequest, null);
            if (!refreshing) {
                showLoading();
            }
            // The refresh spinner is stopped and the flag cleared as soon as the request is
            // queued, without waiting for the response.
            refreshing = false;
            stopRefreshAnimation();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        // Resetting currentPage to 0 makes loadReplies take its first-page branch, whatever
        // maxPage held before.
        currentPage = 0;
        nextPage = CategoryGeneral.pageSize;
        maxPage = 0;
        fromNotification = false;
        loadReplies();
    }

    private void stopRefreshAnimation() {
        // The task is queued on the view's message queue, so it runs on the UI thread after the
        // current work finishes.
        this.swipeRefresh.post(new StopRefreshTask(this));
    }

    @Override
    public final void onActivityPause() {
        super.onActivityPause();
        // Cancels the HTTP requests tagged with the edit fragment's tag when the screen pauses.
        HttpHelper.cancelByTag(BBS_Edit_Fragment.TAG);
    }

    @Override
    protected final boolean onTitleLeftClick() {
        boolean flag = true;
        AppLogger.logDebug("test_back", "isFromClickNotification = " + fromClickNotification);
        if (fromClickNotification) {
            navigateToMain();
        } else {
            flag = super.onTitleLeftClick();
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        AppLogger.logDebug("test_back", "isFromClickNotification = " + fromClickNotification);
        // Same notification rule as onTitleLeftClick, for the system back key.
        if (fromClickNotification) {
            navigateToMain();
        } else {
            super.onBackPressed();
        }
    }

    private void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Opens MainActivity with an int extra of 3, then finishes this screen so back does not
        // return to it.
        intent.putExtra(KeyTable.getKeyName(33554806), 3);
        ActivityNavigator.start(this, intent);
        finish();
    }
}
