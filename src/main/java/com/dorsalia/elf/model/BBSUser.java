/*
 * Represents a forum user parsed from JSON and offers static builders for user-related request
 * addresses. The JSON keys differ from the field names: username fills nickName, picture fills
 * avatar, and uid fills id. signature has no getter.
 */
package com.dorsalia.elf.model;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.instrument.bean.Bean;

/**
 * bbs上的用户
 */
public class BBSUser extends Bean {
    /**
     * 用户昵称
     */
    @JsonName("username")
    private String nickName;
    /**
     * 用户头像
     */
    @JsonName("picture")
    private String avatar;
    /**
     * 用户id
     */
    @JsonName("uid")
    private String id;
    /**
     * 用户签名
     */
    @JsonName("signature")
    private String signature;

    public final String getNickName() {
        return nickName;
    }

    public final String getAvatar() {
        return avatar;
    }

    /**
     * The id is kept as the raw uid string, while getTopicsUrl takes an int.
     */
    public final String getId() {
        return id;
    }

    /**
     * 获取当前登录用户的帖子列表
     * @param uuid 用户id
     * @param page 页码
     * @return 获取当前登录用户的帖子列表
     */
    public static String getTopicsUrl(int uuid, int page) {
        // Example: uuid 12, page 1 gives an address ending in "/topics/12/1". Neither value is
        // checked.
        return "https://forum.example/client/user/topics/" + uuid + "/" + page;
    }


    /**
     * 获取设置当前用户昵称地址
     *
     * @return 当前用户昵称地址
     */
    public static String getNicknameUrl() {
        return "https://forum.example/client/user/set/nickname";
    }

    /**
     * 获取设置当前用户头像地址
     *
     * @return 当前用户头像地址
     */
    public static String getAvatarUrl() {
        return "https://forum.example/client/user/set/avatar";
    }
}
