/*
 * Shows a user's own forum topics in an auto-loading list, with image grids and a delete action on
 * each row. loadTopics queues a page request whose callbacks are TopicListCallback and
 * RefreshCallback. The activity subscribes to EventBus between onCreate and onDestroy; one event
 * type removes a deleted topic at its position and another replaces the user info shown in the
 * rows. The grid cell size is worked out from the screen width and passed to the adapter.
 */
package app.ui.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dorsalia.content.ActivityContext;
import com.dorsalia.elf.R;
import com.dorsalia.elf.model.BBSUser;
import com.dorsalia.elf.model.CategoryGeneral;
import com.dorsalia.elf.model.QQUserInfo;
import com.dorsalia.elf.model.Topics;
import com.dorsalia.elf.view.AutoLoadRecyclerView;
import com.dorsalia.instrument.graphics.Size;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresApi(api = 7)
public final class UserPostsActivity extends ActivityContext {
    private AutoLoadRecyclerView recyclerView;
    /**
     * offset is the start index sent with each request, limit is the page size, and total of 0
     * makes loadTopics treat the count as not yet known.
     */
    int total, offset = 0, limit;
    QQUserInfo userInfo;
    List<Topics> topics;
    ExtraViewAdapter adapter;
    /**
     * Handed to each row's nine-grid view as its adapter.
     */
    PictureDelegate presenter;

    /**
     * Loads while offset is at most total, so it still sends a request when offset equals total.
     * Example: total 40 and offset 40 still loads, while offset 41 does not.
     */
    static void loadTopics(UserPostsActivity activity) {
        if (activity.total == 0 || activity.offset <= activity.total) {
            String url = BBSUser.getTopicsUrl(activity.offset, activity.limit);
            TopicListCallback callback = new TopicListCallback(activity, url,
            new RefreshCallback(activity));
            RequestQueueHolder.add(callback, null);
            activity.showLoading();
        }
    }

    /**
     * The dialog's listener gets the row position, and TopicDeleteAction uses it for the deletion.
     */
    static void showDeleteDialog(UserPostsActivity activity, int position) {
        TipsDialogBuilder builder = TipsDialog.newBuilder(activity.getActivity()).setMessage(R.string.delete);
        builder.listener = new TopicDeleteAction(activity, position);
        builder.build().show();
    }

    @Override protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_autoload);
        // The user info comes from the launching intent; rows skip the avatar when it is null.
        userInfo = (QQUserInfo)getExtra(33554778);
        offset = 0;
        // limit is the page size, because offset is 0 at this point.
        limit = offset + CategoryGeneral.pageSize;
        topics = new ArrayList<>();
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        EventBus.register(this);
        presenter = new PictureDelegate(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addAutoLoadScrollListener();

        Size screenSize = ColorUtils.getScreenSize((Activity)getBaseContext());
        int padding = ColorUtils.dpToPx(this, 80.0F);
        // Three cells per row after 80 dp of padding. Example: width 1080 px at density 3 gives
        // 240 px of padding and (1080 - 240) / 3 = 280 px.
        int size = (screenSize.width - padding) / 3;
        SingleLayoutAdapter adapter = new UserTopicsAdapter(this, (Activity)getBaseContext(), R.layout.item_topics, topics, size);
        this.adapter = new ExtraViewAdapter(adapter);
        // The item click listener is set on the inner adapter, and the wrapper gets the header and
        // empty-click listener.
        adapter.setOnItemClickListener(new TopicItemClickListener(this));
        View header = new View(this);
        this.adapter.setHeaderView(header);
        this.adapter.setEmptyClickListener(new UserPostsRefreshListener(this));
        recyclerView.setAdapter(this.adapter);
    }

    @Override protected final void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    /**
     * Runs on the main thread, so the list and adapter are changed on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleEvent(Event event) {
        if (event.type == 33554523) {
            int position = event.intValue1;
            // A position of -1 means nothing was removed; loading is hidden in both cases.
            if (position != -1) {
                showToast(R.string.bbs_admin_operation_suc);
                // Removes by data index and then refreshes the whole list.
                topics.remove(position);
                adapter.notifyDataSetChanged();
            }
            hideLoading();
        } else if (event.type == 33554528) {
            // The new user info takes effect when every row binds again.
            userInfo = (QQUserInfo)event.obj1;
            adapter.notifyDataSetChanged();
        }
    }

    @Override public final void initViews(ViewFinder finder) {
        super.initViews(finder);
        recyclerView = (AutoLoadRecyclerView) finder.findViewById(R.id.recyclerView);
    }

    @Override protected final void onResume() {
        super.onResume();
        // Only logs, for debugging.
        AppLogger.logDebug("test_userinfo", "UserPostFragment onResume!!!");
    }
}
