/*
 * Models a forum post parsed from JSON: text, timestamp, author, vote counts, a picture string and
 * nested replies. The pics string becomes the pictures list only through resolvePictures, which
 * hands it to Topics.parsePictures. Until that runs or setPictures is called, getPictures returns
 * null. Title, pid, user, content, timestamp and picLen also have setters.
 */
package com.dorsalia.elf.model;

import android.text.TextUtils;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.instrument.bean.Bean;

import java.util.List;

/**
 * 帖子的实体类
 */
public class Post extends Bean {
    /**
     * 发的信息
     */
    @JsonName("content")
    private String content;
    /**
     * 时间戳
     */
    @JsonName("timestamp")
    private String timestamp;
    /**
     * 发帖人的信息
     */
    @JsonName(value = "user", subtypes = BBSUser.class)
    private BBSUser user;
    @JsonName("replies")
    private String replies;
    @JsonName("index")
    private int index;
    /**
     * 帖子主题标题
     */
    @JsonName("title")
    private String title;
    /**
     * 帖子的id
     */
    @JsonName("pid")
    private String pid;
    /**
     * 回复的帖子的id
     */
    @JsonName("toPid")
    private String toPid;
    /***
     * 点赞数
     */
    @JsonName("upvotes")
    private int upvotes;

    /**
     * downvotes and pics have no getters; only resolvePictures reads pics.
     */
    @JsonName("downvotes")
    private int downvotes;
    @JsonName("pics")
    private String pics;
    @JsonName("picLen")
    private String picLen;
    /**
     * Has no JsonName. It is filled by resolvePictures or setPictures.
     */
    private List<Picture> pictures;
    @JsonName(value = "reply", subtypes = PostReply.class)
    private List<PostReply> replyList;

    public final String getContent() {
        return content;
    }

    public final String getTimestamp() {
        return timestamp;
    }

    public final BBSUser getUser() {
        return user;
    }

    public final String getReplies() {
        return replies;
    }

    public final int getIndex() {
        return index;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getPid() {
        return pid;
    }

    public final String getToPid() {
        return toPid;
    }

    public final String getPicLen() {
        return picLen;
    }

    public final void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    public final List<Picture> getPictures() {
        return pictures;
    }

    public final void setPid(String pid) {
        this.pid = pid;
    }

    public final void setUser(BBSUser user) {
        this.user = user;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public final void setPicLen(String picLen) {
        this.picLen = picLen;
    }

    public final List<PostReply> getReplyList() {
        return replyList;
    }


    /**
     * 设置图片地址
     */
    public static void resolvePictures(Post post, String previewPropety, String thumbnailPropety) {
        final String pics = post.pics;
        if (!TextUtils.isEmpty(pics)) {
            final List<Picture> bs = Topics.parsePictures(pics, previewPropety, thumbnailPropety);
            post.pictures = bs;
        }
    }
}
