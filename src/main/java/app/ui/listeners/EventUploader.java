/*
 * Batches events in memory and posts them as JSON to a fixed URL. addEvent merges repeats into one
 * record; once enough calls have accumulated, it snapshots and clears the list under its lock and
 * sends the snapshot. flush does the same for whatever remains. Sending builds an EventBody
 * request and enqueues it on the shared OkHttp client, with this object as the callback that logs
 * the outcome in debug mode.
 */
package app.ui.listeners;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 事件上报
 * 
 * 格式:
 * [{"id":"test_id","t":101,"v":0,"c":1,"ts":1234567890},
 * {"id":"test_id","t":101,"v":0,"c":1,"ts":1234567890}]
 */
public final class EventUploader implements Callback {

    private final String url;
    private final int batchSize;

    /**
     * Counts addEvent calls since the last send, not distinct records, so merged repeats also move
     * the batch forward.
     */
    private int addCount = 0;
    private final List<EventRecord> events;

    public EventUploader(final String url) {
        this.url = url;
        batchSize = 10;
        events = new ArrayList<>(10);
    }

    public final void addEvent(final String eventId, final int type, final int subId) {
        final EventRecord record = new EventRecord(eventId, type, subId);

        final EventRecord[] eventsArray;
        synchronized (events) {
            final int size = events.size();

            final int index = events.indexOf(record);// indexOf内部equals
            if (index >= 0 && index < size) {
                final EventRecord r = events.get(index);
                ++r.count; // 仅累计次数, 相关记录只记录第一次到达的event
            } else {
                events.add(record); // 根据event和type描述一个唯一的"取值", 这里需要注意数据量
            }

            // Example with batchSize 10: calls 1 to 10 raise addCount to 10, and call 11 sees 10
            // >= 10. It then sends every record, including the one it just added, and resets the
            // count to 0.
            if (addCount >= batchSize) { // 到达定量, 上传缓存数据, 重置计数器
                eventsArray = new EventRecord[events.size()];
                for (int i = 0; i < eventsArray.length; ++i) {
                    eventsArray[i] = events.get(i);
                }
                events.clear();
                addCount = 0;
            } else {
                ++addCount;
                eventsArray = null;
            }
        }

        // The request is started outside the lock, so other threads can keep adding events while
        // it is built.
        if (eventsArray != null) {
            sendEvents(eventsArray);
        }
    }

    private void sendEvents(EventRecord[] eventsArray) {
        if (AppConfig.debugMode) {
            AppLogger.logDebug("test_report", "[");
            for (EventRecord e : eventsArray) {
                AppLogger.logDebug("test_report", e);
            }
            AppLogger.logDebug("test_report", "]");
        }
        final Request.Builder builder = HttpHelper.newCachedRequest(url);
        builder.method("POST", new EventBody(eventsArray));
        final Request request = builder.build();
        final Call call = HttpHelper.getClient().newCall(request);
        call.enqueue(this);
    }

    public final void flush() {
        EventRecord[] records = null;
        synchronized (events) {
            final int size = events.size();
            if (size > 0) {
                records = new EventRecord[size];
                for (int i = 0; i < size; ++i) {
                    records[i] = events.get(i);
                }
                events.clear();
                addCount = 0;
            }
        }
        if (records != null) {
            sendEvents(records);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (AppConfig.debugMode) {
            AppLogger.logDebug("test_report", "onFailure: ", e);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (AppConfig.debugMode) {
            AppLogger.logDebug("test_report", "onResponse: ", response);
            AppLogger.logDebug("test_report", "onResponse: ", response.body().string());
        }
        // The response is closed after the optional debug logging, which reads the body first.
        response.close();
    }

}
