/*
 * Wraps one page of the forum notification center, holding the notification list, a count and a
 * user. It also offers static builders for the list, mark-read and unread request addresses. Only
 * the list address takes parameters, a user id and a page number.
 */
package com.dorsalia.elf.model;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.instrument.bean.Bean;

import java.util.List;

import app.ui.listeners.IntCache;
import app.ui.listeners.TypedAccess;

/**
 * 消息中心 消息实体类 bbs
 */
public class BBSNotificationGeneral extends Bean {
    /**
     * Shared static logger fetched from IntCache with a fixed key. It is public and not final, so
     * it can be reassigned.
     */
    public static TypedAccess logger = IntCache.get(33554779);

    @JsonName("user")
    private BBSUser user;

    @JsonName("count")
    private int count;
    /**
     * Each array element is bound as a BBSNotification through the subtypes argument.
     */
    @JsonName(value = "notifications", subtypes = BBSNotification.class)
    private List<BBSNotification> notifications;

    public final int getCount() {
        return count;
    }

    public final List<BBSNotification> getNotifications() {
        return notifications;
    }

    /**
     * 获取用户的消息中心地址
     * @param userId 用户id
     * @param page 页码
     * @return 消息中心地址
     */
    public static String getNotificationUrl(int userId, int page) {
        // The page is appended after the user id: user 7, page 2 ends in "/notification/7/2".
        return "https://forum.example/client/user/notification/" + userId + "/" + page;
    }

    /**
     * 获取标记消息已读地址
     * @return 标记消息已读地址
     */
    public static String getMarkReadUrl() {
        return "https://forum.example/client/user/notification/markread";
    }

    /**
     * 获取没有读的消息地址
     * @return 获取没有读的消息地址
     */
    public static String getUnreadUrl() {
        return "https://forum.example/client/user/unread";
    }
}
