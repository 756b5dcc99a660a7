/*
 * Holds one page of a thread: the main post, its replies, paging values, picture suffix strings
 * and a user summary. bindReplyData is meant to run after mapping. It posts an unread-count event
 * when user data is present, then resolves pictures on the main post and on each reply using sx
 * and psx.
 */
package com.dorsalia.elf.model;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.instrument.bean.Bean;

import java.util.List;

import app.ui.listeners.Event;
import app.ui.listeners.EventBus;

public class ReplyGeneral extends Bean {
    /**
     * Joins the post id, page and page count as path segments.
     */
    public static String buildPostUrl(String id, int currentPage, int pageCount) {
        return "https://bbs.forum.example/client/post/" + id + "/" + currentPage + "/" + pageCount;
    }

    @JsonName(value = "replys", subtypes = Reply.class)
    private List<Reply> relpys;
    @JsonName(value = "main", subtypes = Post.class)
    private Post main;

    @JsonName("nextStart")
    private String nextStart;
    @JsonName("replyCount")
    private String replyCount;

    @JsonName("psx")
    private String psx;

    @JsonName("ssx")
    private String ssx;

    @JsonName("sx")
    private String sx;

    public final List<Reply> getReplys() {
        return relpys;
    }

    public final Post getMain() {
        return main;
    }

    public final String getNextStart() {
        return nextStart;
    }

    public final String getReplyCount() {
        return replyCount;
    }

    @JsonName(value = "user", subtypes = BBSUserGeneral.class)
    private BBSUserGeneral general;

    public static void bindReplyData(ReplyGeneral data) {
        // The event carries the unread count in intValue1 and is posted only when user data was
        // mapped.
        Event unreadEvent = Event.obtain(33554575);
        if (data.general != null) {
            unreadEvent.intValue1 = data.general.getUnread();
            EventBus.post(unreadEvent);
        }
        if (data.main != null) {
            Post.resolvePictures(data.main, data.sx, data.psx);
        }
        // The loop needs the replies list to be present.
        for (Reply reply : data.relpys) {
            Post.resolvePictures(reply, data.sx, data.psx);
        }
    }
}
