/*
 * Holds one forum notification parsed from JSON: the acting user, the topic, two posts, and the
 * pos and type integers. Fields are set only by the JSON binding through their JsonName keys and
 * are exposed through final getters with no setters.
 */
package com.dorsalia.elf.model;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.instrument.bean.Bean;

/**
 * 消息通知的实体类
 */
public class BBSNotification extends Bean {
    @JsonName(value = "user", subtypes = BBSUser.class)
    private BBSUser user;
    @JsonName(value = "topic", subtypes = Topics.class)
    private Topics topics;
    @JsonName(value = "post", subtypes = Post.class)
    private Post post;
    /**
     * Read from JSON key rPost and returned by getRPost. It uses the same Post subtype as post.
     */
    @JsonName(value = "rPost", subtypes = Post.class)
    private Post rPost;
    @JsonName("pos")
    private int pos;
    @JsonName("type")
    private int type;

    public final BBSUser getUser() {
        return user;
    }

    public final Topics getTopics() {
        return topics;
    }

    public final Post getPost() {
        return post;
    }

    public final Post getRPost() {
        return rPost;
    }

    public final int getPos() {
        return pos;
    }

    public final int getType() {
        return type;
    }

}
