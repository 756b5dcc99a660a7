/*
 * Holds one page of a forum topic and picks out its top-level posts. collectTopLevelPosts copies
 * the topic title onto the first post and keeps posts whose toPid is empty or "0". It then sends
 * the user's admin flag to User, posts the unread count as an event, and resolves each kept post's
 * pictures with the page's sx and psx suffixes. Kept posts stay in their original order.
 */
package com.dorsalia.elf.model;

import android.text.TextUtils;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.instrument.bean.Bean;

import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.Event;
import app.ui.listeners.EventBus;

/**
 * 一个话题的普通信息
 */
public class PostGeneral extends Bean {

    /**
     * 根据帖子地址尝试取对应的帖子
     * @param tid 帖子的id
     * @param start 开始多少页
     * @param count count
     * @return 根据帖子地址尝试取对应的帖子
     */
    public static String getTopicUrl(String tid, int start, int count) {
        // Example: tid "42", start 0, count 20 gives an address ending in "/topic/42/0/20".
        return "https://forum.example/client/topic/" + tid + "/" + start + "/" + count;
    }

    // 收集 toPid 为空或为 "0" 的顶层帖子
    public static List<Post> collectTopLevelPosts(PostGeneral baseGeneral) {
        // A new list on each call, but it holds the same Post objects, so setTitle and picture
        // resolution change the page's posts in place.
        final List<Post> topLevelPosts = new ArrayList<>();
        if (baseGeneral != null) {
            List<Post> posts = baseGeneral.posts;
            if (posts != null && !posts.isEmpty()) {
                for (int i = 0; i < posts.size(); i++) {
                    Post post = posts.get(i);
                    // Only index 0 gets the topic title. This happens before filtering, so the
                    // title is set even if that post is dropped.
                    if (i == 0) {
                        post.setTitle(baseGeneral.title);
                    }
                    String toPid = post.getToPid();
                    // toPid null, "" or "0" keeps the post; "15" drops it as a reply.
                    if (TextUtils.isEmpty(toPid) || toPid.equals("0")) {
                        topLevelPosts.add(post);
                    }
                }
            }
            // The admin flag and the unread event are handled only when the user block is present.
            if (baseGeneral.general != null) {
                final boolean admin = baseGeneral.general.isAdmin();
                User.getInstance().setEnabled(admin);
                final Event event = Event.obtain(33554575);
                event.intValue1 = baseGeneral.general.getUnread();
                EventBus.post(event);
            }
        }
        // 设置图片地址和前缀地址

        for (Post post : topLevelPosts) {
            final String previewPropety = baseGeneral.sx;
            final String thumbnailPropety = baseGeneral.ssx;
            // sx is passed as the preview suffix and psx as the thumbnail suffix.
            Post.resolvePictures(post, previewPropety, baseGeneral.psx);
        }
        return topLevelPosts;
    }

    @JsonName(value = "posts", subtypes = Post.class)
    private List<Post> posts;
    @JsonName("nextStart")
    private String nextStart;
    @JsonName("postcount")
    private String postcount;
    @JsonName("suffix")
    private String suffix;
    @JsonName("sx")
    private String sx;
    @JsonName("psx")
    private String psx;
    @JsonName("ssx")
    private String ssx;
    @JsonName(value = "user", subtypes = BBSUserGeneral.class)
    private BBSUserGeneral general;
    @JsonName("uid")
    private String mainUid;
    @JsonName("title")
    private String title;

    public final List<Post> getPosts() {
        return posts;
    }

    public final String getNextStart() {
        return nextStart;
    }

    public final String getPostcount() {
        return postcount;
    }

    public final void setPosts(List<Post> posts) {
        this.posts = posts;
    }

    public final String getMainUid() {
        return mainUid;
    }
}
