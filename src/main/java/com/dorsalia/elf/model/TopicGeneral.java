package com.dorsalia.elf.model;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.instrument.bean.ResultBean;

import java.util.List;

import app.ui.listeners.AppLogger;
import app.ui.listeners.Event;
import app.ui.listeners.EventBus;

public class TopicGeneral extends Bean {
    @JsonName("topic_count")
    private String topic_count;
    @JsonName(value = "topics", subtypes = Topics.class)
    private List<Topics> topics;
    @JsonName("nextStart")
    private String nextStart;
    @JsonName(value = "user", subtypes = BBSUserGeneral.class)
    private BBSUserGeneral general;
    @JsonName("sx")
    private String sx;
    @JsonName("ssx")
    private String ssx;
    @JsonName("psx")
    private String psx;
    @JsonName("suffix")
    private String suffix;
    @JsonName("count")
    private int userPostedCount;
    @JsonName("topic_pending_count")
    private String pendingCount;


    public final String getTopicCount() {
        return topic_count;
    }

    public final String getNextStart() {
        return nextStart;
    }

    public final List<Topics> getTopics() {
        return topics;
    }

    public final BBSUserGeneral getGeneral() {
        return general;
    }

    public final int getUserPostedCount() {
        return userPostedCount;
    }

    public final String getPendingCount() {
        return pendingCount;
    }

    /**
     * A null remoteData or null data does nothing. data.topics must be non-null, or the loop
     * throws.
     */
    public static void applyTopicData(ResultBean<TopicGeneral> remoteData) {
        if (remoteData != null) {
            TopicGeneral data = remoteData.data;
            if (data != null) {
                // Thumbnails are bound before setEnabled below runs. parsePictures therefore reads
                // the enabled state from before this response.
                for (Topics topic : data.topics) {
                    Topics.bindThumbnails(topic, data.sx, data.psx);
                }
                if (data.getGeneral() != null) {
                    AppLogger.logDebug("test_bind", "data.getGeneral != null");
                    // The admin flag from the "user" block becomes the global User enabled state,
                    // which picks the picture base URL in Topics.parsePictures.
                    User.getInstance().setEnabled(data.getGeneral().isAdmin());
                    Event messageEvent = Event.obtain(33554575);
                    messageEvent.intValue1 = data.getGeneral().getUnread();
                    EventBus.post(messageEvent);
                    // When the "user" block is missing, the enabled state, unread event and phone
                    // number are all left unchanged.
                    User.setPhoneNumber(data.getGeneral().getPhone());
                } else {
                    AppLogger.logDebug("test_bind", "data.getGeneral == null");
                }
            }
        }
    }
}
