/*
 * Shows the logged-in user's forum notifications in an auto-loading list and fetches them one page
 * at a time. loadNotifications sends a page request whose success callback appends rows and moves
 * the paging fields forward, while the error callback only hides the loading state. The blank-area
 * click listener calls loadNotifications again. An optional NotificationListener gets status text
 * and a load-complete signal.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dorsalia.content.ActivityContext;
import com.dorsalia.elf.R;
import com.dorsalia.elf.base.AppContext;
import com.dorsalia.elf.model.BBSNotification;
import com.dorsalia.elf.model.BBSNotificationGeneral;
import com.dorsalia.elf.model.CategoryGeneral;
import com.dorsalia.elf.model.User;
import com.dorsalia.elf.view.AutoLoadRecyclerView;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = 7)
public final class BbsNotificationActivity extends ActivityContext {
    private AutoLoadRecyclerView recyclerView;
    /**
     * start is the first index of the next page and offset is the end index sent with it; limit
     * stays 0 until a response reports the total count, and it is then set from that count.
     */
    int offset, limit, start = 0;
    /**
     * Shared with the inner adapter and the success callback, which appends each new page to this
     * list.
     */
    List<BBSNotification> notifications;
    ExtraViewAdapter adapter;
    /**
     * Optional; every use checks it for null.
     */
    NotificationListener listener;

    /**
     * Does nothing when logged in and start has reached limit. When not logged in it only reports
     * a message to the listener. Otherwise it queues the page request and shows loading. Example
     * with pageSize 20: the first call asks for 0 to 20.
     */
    static void loadNotifications(BbsNotificationActivity activity) {
        if (User.getInstance().isLanded()) {
            // Keeps loading until start reaches the reported total, or while no total is known
            // yet.
            if (activity.limit == 0 || activity.start < activity.limit) {
                String notifyUrl = BBSNotificationGeneral.getNotificationUrl(activity.start, activity.offset);
                // Fetches the same URL a second time on AppContext's executor, and that fetch only
                // logs the response.
                AppContext.execute(new NotifyLogRunnable(activity, notifyUrl));
                NotificationLoadSuccessCallback callback = new NotificationLoadSuccessCallback(activity, notifyUrl,
                new NotificationLoadErrorCallback(activity));
                // The success callback owns the follow-up work of appending, advancing paging and
                // hiding loading.
                RequestQueueHolder.add(callback, null);
                activity.showLoading();
            }
        } else if (activity.listener != null) {
            activity.listener.showMessage(activity.getString(R.string.bbs_no_notification));
        }
    }

    /**
     * Resets paging to the first page so that the first loadNotifications call asks for 0 to
     * pageSize.
     */
    @Override protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_autoload);
        start = 0;
        offset = start + CategoryGeneral.pageSize;
        notifications = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addAutoLoadScrollListener();

        SingleLayoutAdapter adapter = new BbsNotificationAdapter(this, this, R.layout.item_bbs_message, notifications);
        this.adapter = new ExtraViewAdapter(adapter);
        // An empty view is used as the header, so the wrapper counts it ahead of the data rows.
        View header = new View(this);
        this.adapter.setHeaderView(header);
        // Tapping the empty state reloads through the same paging path.
        this.adapter.setEmptyClickListener(new BbsNotificationRefreshListener(this));
        recyclerView.setAdapter(this.adapter);
    }

    public final void setListener(NotificationListener listener) {
        this.listener = listener;
    }

    @Override public final void initViews(ViewFinder finder) {
        super.initViews(finder);
        recyclerView = (AutoLoadRecyclerView) finder.findViewById(R.id.recyclerView);
    }
}
