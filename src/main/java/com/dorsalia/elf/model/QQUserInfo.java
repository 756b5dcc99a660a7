/*
 * Holds a user's profile fields, filled either by annotation-based JSON mapping through the
 * @JsonName keys or by parseUserInfo. parseUserInfo reads other keys (username, picture, phone)
 * and sets only name, avatar and phone, leaving openId and id unset.
 */
package com.dorsalia.elf.model;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.instrument.bean.Bean;

import org.json.JSONObject;

public class QQUserInfo extends Bean {
    public static String TAG="QQUserInfo";
    @JsonName("figureurl_qq_2")
    private String avatarUrl;

    @JsonName("nickname")
    private String name;

    @JsonName("openId")
    private String openId;
    @JsonName("uid")
    private String id;
    @JsonName("phone")
    private String phone;

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getOpenId() {
        return openId;
    }

    public final void setOpenId(String openId) {
        this.openId = openId;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public static QQUserInfo parseUserInfo(JSONObject userInfoObject) {
        QQUserInfo qqUserInfo = new QQUserInfo();
        String name = userInfoObject.optString("username");
        String picture = userInfoObject.optString("picture");
        String phone = userInfoObject.optString("phone");
        // A phone value of "0" becomes null, meaning no phone. org.json optString turns an absent
        // key into an empty string, not null.
        phone = "0".equals(phone) ? null : phone;
        qqUserInfo.name = name;
        qqUserInfo.avatarUrl = picture;
        qqUserInfo.phone = phone;
        return qqUserInfo;
    }
}
