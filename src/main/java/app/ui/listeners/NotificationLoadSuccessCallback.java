/*
 * Handles a successful notification page response. When the page holds items it appends them to
 * the activity's list, tells the adapter about the inserted range, reports the first
 * notification's date to the listener, stores the total count, and moves start and offset forward
 * one page. Loading is hidden and the listener is told the load is complete for every response,
 * even a null or empty one.
 */
package app.ui.listeners;

import android.text.TextUtils;

import com.dorsalia.elf.model.BBSNotification;
import com.dorsalia.elf.model.BBSNotificationGeneral;
import com.dorsalia.elf.model.CategoryGeneral;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

final class NotificationLoadSuccessCallback extends BBSNotificationRequest {
    final BbsNotificationActivity activity;

    NotificationLoadSuccessCallback(BbsNotificationActivity activity, String url, ActionCallback errorCallback) {
        super(url, errorCallback);
        this.activity = activity;
    }

    @Override protected final void onNotificationLoaded(BBSNotificationGeneral response) {
        if (response != null) {
            List<BBSNotification> list = response.getNotifications();
            if (list != null && !list.isEmpty()) {
                // From the load-more slot on: the first new row takes the slot's position, and
                // the slot, reported as new after the rows, binds again and asks for more.
                int positionStart = activity.adapter.getItemCount();
                activity.notifications.addAll(list);
                activity.adapter.notifyItemRangeInserted(positionStart, list.size());
                // Always item 0 of the whole list, so later pages report the same date as the
                // first.
                String timestamp = activity.notifications.get(0).getRPost().getTimestamp();
                String formatted = "";
                if (!TextUtils.isEmpty(timestamp)) {
                    // The timestamp is parsed as epoch milliseconds, so a non-numeric value makes
                    // Long.valueOf throw; the date is a day in the GMT+08 zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                    formatted = sdf.format(Long.valueOf(timestamp));
                }

                if (activity.listener != null) {
                    activity.listener.showMessage(formatted + "消息");
                }
                // The count from the response becomes limit, which loadNotifications compares with
                // start.
                activity.limit = response.getCount();
                // Example with pageSize 20: after the first page, offset 20 gives start 21 and
                // offset 40.
                activity.start = activity.offset + 1;
                activity.offset += CategoryGeneral.pageSize;
            }
        }

        // Runs whether or not rows were added, so the spinner never stays on after an empty page.
        activity.hideLoading();
        if (activity.listener != null) {
            activity.listener.onLoadComplete();
        }
    }
}
