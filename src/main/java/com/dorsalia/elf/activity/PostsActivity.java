/*
 * Shows one forum thread as a paged, pull-to-refresh list of posts next to an editor fragment, and
 * reacts to bus events for loading, deleting and replying. onActivityCreate reads the topic and
 * start offset from the intent, builds the list adapter and editor, and posts a reset task.
 * loadPosts requests the window from pageIndex to pageLimit. The static accessors let helper
 * classes such as the load callbacks and listeners read and change private state. addPosts keeps
 * posts and postIds in step so each pid appears once. Layout sizes are posted as bus events, and
 * back navigation returns to MainActivity when the thread was opened from outside.
 */
package com.dorsalia.elf.activity;

import android.annotation.TargetApi;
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
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.fragment.BBS_Edit_Fragment;
import com.dorsalia.elf.model.BBSUser;
import com.dorsalia.elf.model.CategoryGeneral;
import com.dorsalia.elf.model.Parent;
import com.dorsalia.elf.model.Post;
import com.dorsalia.elf.model.PostGeneral;
import com.dorsalia.elf.model.PostReply;
import com.dorsalia.elf.model.Topics;
import com.dorsalia.elf.model.User;
import com.dorsalia.elf.view.AutoLoadRecyclerView;
import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.instrument.graphics.Size;
import com.dorsalia.view.TitleView;

import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.AppLogger;
import app.ui.listeners.ActivityNavigator;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.SingleLayoutAdapter;
import app.ui.listeners.ColorUtils;
import app.ui.listeners.DrawableCenterSpan;
import app.ui.listeners.Event;
import app.ui.listeners.EventBus;
import app.ui.listeners.ExtraViewAdapter;
import app.ui.listeners.HttpHelper;
import app.ui.listeners.KeyTable;
import app.ui.listeners.ListDialog;
import app.ui.listeners.ListDialogBuilder;
import app.ui.listeners.PictureDelegate;
import app.ui.listeners.PostItemBinder;
import app.ui.listeners.PostsDeleteAction;
import app.ui.listeners.PostsLoadCallback;
import app.ui.listeners.PostsLoadFailureCallback;
import app.ui.listeners.PostsReplyClickListener;
import app.ui.listeners.PostsRefreshListener;
import app.ui.listeners.PostsRefreshResetTask;
import app.ui.listeners.PostsTouchListener;
import app.ui.listeners.RequestQueueHolder;
import app.ui.listeners.TipsDialog;
import app.ui.listeners.TipsDialogBuilder;
import app.ui.listeners.ViewFinder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@RequiresApi(api = 7)
public class PostsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnLayoutChangeListener {
    /**
     * Topic being shown; replaced by one holding only a tid when the intent carries a tid, and
     * while null loadPosts does nothing.
     */
    private Topics topics;
    /**
     * Posts in display order, shared with the item binder; postIds holds their pids in the same
     * order so addPosts can skip duplicates.
     */
    private List<Post> posts;

    /**
     * An entry is added and removed only together with its post, except that onRefresh clears this
     * list alone.
     */
    private List<String> postIds;

    private ExtraViewAdapter adapter;
    /**
     * True during a swipe refresh, so loadPosts skips the loading dialog; cleared through
     * clearRefreshing.
     */
    private boolean refreshing;

    /**
     * pageIndex and pageLimit bound the window passed to PostGeneral.getTopicUrl; onActivityCreate
     * and onRefresh size it from CategoryGeneral.pageSize.
     */
    private int pageIndex = 0;
    private int pageLimit = CategoryGeneral.pageSize;
    /**
     * Thread size as stored through setTotalCount; while it is 0, loadPosts runs only if pageIndex
     * is also 0, unless positionMode is on.
     */
    private int totalCount;
    /**
     * Root height recorded in onLayoutReady and used as the baseline in onLayoutChange.
     */
    private int rootHeight;
    private int startPosition;
    /**
     * True when opened at a non-zero offset; it lets loadPosts run regardless of totalCount, and
     * onRefresh turns it off.
     */
    private boolean positionMode;
    /**
     * Together with openedByTid, makes back and the title's left button go to MainActivity instead
     * of the default.
     */
    private boolean fromExternal;
    private boolean openedByTid;
    /**
     * Set when ReplyActivity is started, so the next resume clears the editor's images once.
     */
    private boolean replyPending;

    private RelativeLayout rootView;
    private FrameLayout editWrapper;
    private AutoLoadRecyclerView recyclerView;
    private TitleView titleView;
    private SwipeRefreshLayout refreshLayout;

    private BBS_Edit_Fragment editFragment;
    private PictureDelegate postHelper;
    /**
     * Uid compared with reply authors and their parents in bindReplies to add the owner mark.
     */
    private String ownerUid;

    private String categoryName;

    /**
     * The static accessors below give helper classes access to this activity's private state; each
     * setter returns the value it stores.
     */
    public static String setOwnerUid(PostsActivity activity, String uid) {
        activity.ownerUid = uid;
        return uid;
    }

    /**
     * Offers a one-item delete menu for the post at position, and only when the User singleton
     * reports enabled; the click listener receives the item list and the position.
     */
    public static void showDeleteMenu(PostsActivity activity, int position) {
        if (User.getInstance().isEnabled()) {
            List<String> items = new ArrayList<>();
            items.add(activity.getString(R.string.bbs_delete_post));
            ListDialogBuilder builder = ListDialog.newBuilder(activity);
            builder.items = items;
            builder.listener = new PostsReplyClickListener(activity, items, position);
            builder.build().show();
        }
    }

    /**
     * Puts the icon to the right of the text, bounded by the drawable's minimum width and height.
     */
    public static void setOwnerBadge(PostsActivity activity, TextView view) {
        Drawable badge = activity.getResources().getDrawable(R.drawable.icon_lz2);
        badge.setBounds(0, 0, badge.getMinimumWidth(), badge.getMinimumHeight());
        view.setCompoundDrawables(null, null, badge, null);
    }

    /**
     * Rebuilds replyLayout from the post's replies, one TextView each, reading author, target, ':'
     * and then content. Clearing first means calling it again on the same layout does not stack
     * old replies.
     */
    public static void bindReplies(PostsActivity activity, Post post, LinearLayout replyLayout) {
        replyLayout.removeAllViews();
        List<PostReply> replies = post.getReplyList();
        if (replies == null || replies.isEmpty()) {
            return;
        }
        for (PostReply reply : replies) {
            TextView replyView = new TextView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = ColorUtils.dpToPx(activity, 3f);
            params.setMargins(0, margin, margin, margin);
            replyView.setLayoutParams(params);
            replyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            replyView.setTextColor(ContextCompat.getColor(activity, R.color.bbs_reply_mid));
            replyView.setAutoLinkMask(Linkify.WEB_URLS);
            // A null entry ends the list
            if (reply == null) {
                return;
            }
            Parent parent = reply.getParent();
            BBSUser user = reply.getUser();
            // The author and the parent each get a two-character mark appended when their uid
            // matches ownerUid; the target also starts with a two-character prefix before the
            // parent's name.
            boolean parentIsOwner = false;
            String target;
            if (parent != null) {
                String parentUid = parent.getUid();
                if (parentUid != null) {
                    // A null parent uid never counts as owner.
                    parentIsOwner = parentUid.equals(activity.ownerUid);
                }
                if (parentIsOwner) {
                    target = "回复" + parent.getUserName() + "楼主";
                } else {
                    target = "回复" + parent.getUserName();
                }
            } else {
                target = "";
            }
            boolean userIsOwner = false;
            String author;
            if (user != null) {
                userIsOwner = user.getId().equals(activity.ownerUid);
                if (userIsOwner) {
                    author = user.getNickName() + "楼主";
                } else {
                    author = user.getNickName();
                }
            } else {
                author = "";
            }
            // Example: author "Ann" plus the mark is 5 chars and the target is empty, so the badge
            // covers [3,5) and the content color starts at 5, covering the colon too.
            String header = author + target;
            String text = header + ":" + (reply.getContent() == null ? "" : reply.getContent());
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            Drawable badge = activity.getResources().getDrawable(R.drawable.icon_lz);
            badge.setBounds(0, 0, badge.getIntrinsicWidth(), badge.getIntrinsicHeight());
            DrawableCenterSpan badgeSpan = new DrawableCenterSpan(badge);
            // The owner mark's last two characters are drawn as the badge icon
            if (userIsOwner) {
                builder.setSpan(badgeSpan, author.length() - 2, author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (parentIsOwner) {
                builder.setSpan(badgeSpan, header.length() - 2, header.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ForegroundColorSpan authorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity,
                    R.color.bbs_category_title));
            ForegroundColorSpan contentSpan = new ForegroundColorSpan(ContextCompat.getColor(activity,
                    R.color.bbs_reply_right));
            // The author part gets the title color, the target part keeps the view's reply color,
            // and the colon with the content gets the right-hand color.
            builder.setSpan(authorSpan, 0, author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(contentSpan, header.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyView.setText(builder);
            replyLayout.addView(replyView);
        }
    }

    public static void openReply(PostsActivity activity, Post post, boolean isReplay) {
        activity.startReplyActivity(post, isReplay);
    }

    /**
     * Asks for confirmation with message; PostsDeleteAction receives the position to act on.
     */
    public static void showDeleteConfirm(PostsActivity activity, String message, int position) {
        TipsDialogBuilder builder = TipsDialog.newBuilder(activity);
        builder.message = message;
        builder.listener = new PostsDeleteAction(activity, position);
        builder.build().show();
    }

    /**
     * Appends through addPosts, so posts whose pid is already present are dropped; the adapter is
     * not notified here.
     */
    public static void appendPosts(PostsActivity activity, List<Post> postList) {
        activity.addPosts(postList);
    }

    public static boolean isPositionMode(PostsActivity activity) {
        return activity.positionMode;
    }

    public static int setTotalCount(PostsActivity activity, int count) {
        activity.totalCount = count;
        return count;
    }

    public static PictureDelegate getPostHelper(PostsActivity activity) {
        return activity.postHelper;
    }

    public static int setPageIndex(PostsActivity activity, int index) {
        activity.pageIndex = index;
        return index;
    }

    public static String getOwnerUid(PostsActivity activity) {
        return activity.ownerUid;
    }

    public static int setPageLimit(PostsActivity activity, int limit) {
        activity.pageLimit = limit;
        return limit;
    }

    public static void requestPosts(PostsActivity activity) {
        activity.loadPosts();
    }

    public static List<Post> getPosts(PostsActivity activity) {
        return activity.posts;
    }

    public static SwipeRefreshLayout getRefreshLayout(PostsActivity activity) {
        return activity.refreshLayout;
    }

    public static void postRefreshTask(PostsActivity activity) {
        activity.scheduleLayout();
    }

    public static int getPageIndex(PostsActivity activity) {
        return activity.pageIndex;
    }

    public static Topics getTopics(PostsActivity activity) {
        return activity.topics;
    }

    public static ExtraViewAdapter getAdapter(PostsActivity activity) {
        return activity.adapter;
    }

    public static int getTotalCount(PostsActivity activity) {
        return activity.totalCount;
    }

    /**
     * Always returns false, the value just stored.
     */
    public static boolean clearRefreshing(PostsActivity activity) {
        activity.refreshing = false;
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected final void onActivityCreate(@Nullable Bundle bundle) {
        super.onActivityCreate(bundle);
        setContentView(R.layout.fragment_post);
        topics = getIntent().getParcelableExtra(KeyTable.getKeyName(33554794));
        startPosition = getIntent().getIntExtra(KeyTable.getKeyName(33554798), 0);
        categoryName = getIntent().getStringExtra(KeyTable.getKeyName(33554799));
        fromExternal = getIntent().getBooleanExtra(KeyTable.getKeyName(33554805), false);
        Intent bbsIntent = getIntent();
        String pos = null;
        String tid = null;
        String cateName = null;
        if (getIntent() != null) {
            Bundle extras = bbsIntent.getExtras();
            if (extras != null) {
                // The pos, tid and cateName extras override the keyed extras read above; each is
                // cast to String.
                pos = (String) extras.get("pos");
                tid = (String) extras.get("tid");
                cateName = (String) extras.get("cateName");
            }
        }
        // A tid replaces any parcelled topic with one holding only that tid, and marks the screen
        // for the MainActivity return on back.
        if (!TextUtils.isEmpty(tid)) {
            topics = new Topics();
            topics.setTid(tid);
            openedByTid = true;
        }

        if (!TextUtils.isEmpty(cateName)) {
            categoryName = cateName;
        }
        // The window runs from the start offset to start + pageSize; e.g. pos "40" with pageSize
        // 20 gives pageIndex 40, pageLimit 60 and positionMode on. pos must parse as an integer or
        // Integer.valueOf throws.
        if (TextUtils.isEmpty(pos)) {
            pageIndex = startPosition;
            pageLimit = startPosition + CategoryGeneral.pageSize;

            if (startPosition != 0) {
                positionMode = true;
            }
        } else {
            pageIndex = Integer.valueOf(pos);
            pageLimit = pageIndex + CategoryGeneral.pageSize;
            positionMode = true;
        }
        if (!TextUtils.isEmpty(categoryName)) {
            titleView.setTitle(categoryName);
        } else if (topics != null) {
            titleView.setTitle(topics.getTitle());
        }
        EventBus.register(this);
        posts = new ArrayList<>();
        postIds = new ArrayList<>();
        postHelper = new PictureDelegate(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addAutoLoadScrollListener();

        Size screenSize = ColorUtils.getScreenSize(this);
        int margins = ColorUtils.dpToPx(this, 80f);
        // Example: a 1080 px wide screen with 240 px of margins gives parentWidth 840 and a third
        // of 280 for the binder.
        int width = (screenSize.width - margins) / 3;
        int parentWidth = screenSize.width - margins;
        SingleLayoutAdapter postAdapter = new PostItemBinder(this, this, R.layout.item_post, posts, parentWidth, width);
        postAdapter.setOnItemClickListener(new PostsTouchListener(this));
        adapter = new ExtraViewAdapter<>(postAdapter);
        // A blank view fills the load-more slot after the last post, so post i sits at adapter
        // position i and the slot at posts.size().
        adapter.setHeaderView(new View(this));
        adapter.setEmptyClickListener(new PostsRefreshListener(this));
        recyclerView.setAdapter(adapter);
        // The editor gets the same topic, which may be the tid-only one.
        editFragment = new BBS_Edit_Fragment(topics);
        getSupportFragmentManager().beginTransaction().replace(R.id.edit_wrapper, editFragment.getFragment()).commit();
        rootView.addOnLayoutChangeListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Posted to the refresh layout's queue, so the task runs after this method returns.
        scheduleLayout();
        AppLogger.logDebug("test_edit", "editFragment _ post = " + editFragment);
        if (User.getInstance().isEnabled()) {
            // Changes the shared static page size after this window was sized, so only later
            // onRefresh windows use 50.
            CategoryGeneral.pageSize = 50;
            titleView.setRightVisibility(View.VISIBLE);
            titleView.setRightText("biu");
        }

    }

    @Override
    protected final void onLayoutReady() {
        super.onLayoutReady();
        rootHeight = rootView.getHeight();
        int triggerHeight = editWrapper.getWidth();
        int medium = (int) (triggerHeight * 0.3f);
        int temp = medium * 4 / 3;
        int temp1 = (int) (triggerHeight * 0.5f);
        Event event = Event.obtain(33554586);
        event.intValue1 = temp;
        event.intValue2 = medium;
        event.intValue3 = temp1;
        event.obj1 = PostsActivity.class.getName();
        EventBus.post(event);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int bottomHeight = bottom - top;
        int val = rootHeight - bottomHeight;
        boolean needInset = false;
        // Only a shrink of more than 50px below the prepared height sets the flag. If this runs
        // before onLayoutReady, rootHeight is 0, so the flag stays false.
        if (val > 50) {
            needInset = true;
        }
        // Example: baseline 1800 and new height 1000 give 800, so flag1 is true; an event is
        // posted on every change, with false as well.
        Event event = Event.obtain(33554587);
        event.flag1 = needInset;
        EventBus.post(event);
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        super.bindViews(finder);
        recyclerView = (AutoLoadRecyclerView) finder.findViewById(R.id.recyclerView);
        editWrapper = (FrameLayout) finder.findViewById(R.id.edit_wrapper);
        rootView = (RelativeLayout) finder.findViewById(R.id.rootView);
        titleView = (TitleView) finder.findViewById(R.id.title);
        refreshLayout = (SwipeRefreshLayout) finder.findViewById(R.id.layout_swipe_refresh);
    }

    /**
     * Runs on the main thread, so it can change the lists and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handlerEvent(Event event) {
        switch (event.type) {
            case 33554517:
                if (event.flag1) {
                    startReplyActivity((Post) event.obj1, false);
                } else {
                    showError((String) event.obj2);
                }
                break;
            case 33554525:
                hideLoading();
                showToast(R.string.bbs_delete_post_suc);
                int postion = event.intValue1;
                // -1 means there is no row to drop; otherwise the pid leaves postIds too, so a
                // later load can add that post again.
                if (postion != -1) {
                    postIds.remove(posts.get(postion).getPid());
                    posts.remove(postion);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 33554526:
                hideLoading();
                showToast(R.string.bbs_admin_operation_fail);
                break;
            case 33554569:
                hideLoading();
                break;
            case 33554571:
                hideLoading();
                // Opens the reply screen in reply mode for the post at intValue1.
                int position = event.intValue1;
                Post currentPost = posts.get(position);
                startReplyActivity(currentPost, true);
                break;
            case 33554572:
                hideLoading();
                break;
            case 33554515:
                if (event.flag1) {
                    String response = (String) event.obj1;
                    Post post;
                    String sx;
                    String psx;
                    try {
                        JSONObject postJson = new JSONObject(response);
                        sx = postJson.optString("sx");
                        postJson.optString("ssx");
                        psx = postJson.optString("psx");
                        post = Bean.fromJson(response.toString(), Post.class);
                        Post.resolvePictures(post, sx, psx);
                        // The new post is appended only when the loaded window reaches totalCount;
                        // otherwise it is not added here.
                        if (pageLimit >= totalCount) {
                            List<Post> postList = new ArrayList<>();
                            postList.add(post);
                            // The new post takes the load-more slot's position; the slot counts as
                            // inserted after it.
                            int sizeBefore = posts.size();
                            addPosts(postList);
                            // A duplicate pid leaves the size unchanged, so nothing is notified.
                            if (posts.size() > sizeBefore) {
                                adapter.notifyItemInserted(posts.size());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    String message = (String) event.obj2;
                    // A failure without a message shows nothing.
                    if (!TextUtils.isEmpty(message)) {
                        showError(message);
                    }
                }
                break;
            default:
        }
    }

    @Override
    protected final void onActivityDestroy() {
        super.onActivityDestroy();
        // Pairs with register in onActivityCreate so handlerEvent stops receiving events after
        // destroy.
        EventBus.unregister(this);
    }

    @Override
    protected final void onActivityResume() {
        super.onActivityResume();
        // Cleared so the images are cleared only once per return from ReplyActivity.
        if (replyPending) {
            editFragment.clearImages();
            replyPending = false;
        }
    }

    /**
     * Passes a new Post holding only the pid, plus the topic and the isReplay flag; replyPending
     * makes the next resume clear the editor's images.
     */
    private void startReplyActivity(Post post, boolean isReplay) {
        Intent intent = new Intent(this, ReplyActivity.class);
        Post replyPost = new Post();
        replyPost.setPid(post.getPid());
        intent.putExtra(KeyTable.getKeyName(33554795), replyPost);
        intent.putExtra(KeyTable.getKeyName(33554794), topics);
        intent.putExtra(KeyTable.getKeyName(33554801), isReplay);
        startActivity(intent);
        replyPending = true;
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        pageIndex = 0;
        pageLimit = CategoryGeneral.pageSize;
        totalCount = 0;
        positionMode = false;
        postIds.clear();
        loadPosts();
    }

    private void scheduleLayout() {
        refreshLayout.post(new PostsRefreshResetTask(this));
    }

    /**
     * Skips without a topic, or, outside positionMode, when pageIndex is past totalCount and the
     * two are not both 0. Example: with totalCount 30, pageIndex 20 loads but 40 does not.
     */
    private void loadPosts() {
        if (topics == null ||
                !(positionMode
                        || (totalCount == 0 && pageIndex == 0)
                        || pageIndex <= totalCount)
                ) {
            return;
        }
        String topicUrl = PostGeneral.getTopicUrl(topics.getTid(), pageIndex, pageLimit);
        PostsLoadCallback callback = new PostsLoadCallback(this, topicUrl, new PostsLoadFailureCallback(this));
        // Results come back through PostsLoadCallback, or PostsLoadFailureCallback on failure.
        RequestQueueHolder.add(callback, null);
        // A swipe refresh already shows its spinner, so the loading dialog is shown only for other
        // loads.
        if (!refreshing) {
            showLoading();
        }
    }

    /**
     * Keeps the first occurrence of each pid in input order; the adapter is not notified, so
     * callers notify it themselves as needed.
     */
    private void addPosts(List<Post> postList) {
        for (Post post : postList) {
            if (!postIds.contains(post.getPid())) {
                postIds.add(post.getPid());
                posts.add(post);
            }
        }
        AppLogger.logDebug("test_post", "mDatas = " + posts.size() + "  mPids = " + postIds.size());
    }

    @Override
    public final void onActivityStop() {
        super.onActivityStop();
        // Cancels requests tagged with the editor fragment's TAG when the screen stops.
        HttpHelper.cancelByTag(BBS_Edit_Fragment.TAG);
    }

    @Override
    protected final boolean onTitleLeftClick() {
        // Screens opened from outside or by tid return to MainActivity instead of the previous
        // screen; true marks the click as handled.
        if (fromExternal || openedByTid) {
            returnToMain();
            return true;
        } else {
            return super.onTitleLeftClick();
        }
    }

    @Override
    public void onBackPressed() {
        if (fromExternal || openedByTid) {
            returnToMain();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected final boolean onTitleRightClick() {
        AppLogger.logDebug("test_move", "点击右上角");
        // posts.size() is the adapter position of the load-more slot, just after the last post.
        recyclerView.smoothScrollToPosition(posts.size());
        return super.onTitleRightClick();
    }

    /**
     * Starts MainActivity with an extra of 3 under the keyed name, and finishes this screen so it
     * is not returned to.
     */
    private void returnToMain() {
        Intent intent = new Intent(PostsActivity.this, MainActivity.class);
        intent.putExtra(KeyTable.getKeyName(33554806), 3);
        ActivityNavigator.start(PostsActivity.this, intent);
        finish();
    }
}
