/*
 * Carries the forum user's admin flag, banned flag, phone string and unread count, plus the
 * addresses for phone verification and setting. bindPhone and unbindPhone each build a task with
 * the given argument and Poster and hand it to AppContext.execute. They return nothing themselves.
 * isPhoneBound decides binding from the phone string alone, with no network call.
 */
package com.dorsalia.elf.model;

import android.text.TextUtils;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.elf.base.AppContext;
import com.dorsalia.instrument.bean.Bean;

import app.ui.listeners.AppLogger;
import app.ui.listeners.CodeBindTask;
import app.ui.listeners.PhoneBindTask;
import app.ui.listeners.Poster;

public class BBSUserGeneral extends Bean {
    @JsonName("isAdmin")
    private boolean isAdmin;
    @JsonName("isBanned")
    private boolean isBanned;
    @JsonName("phone")
    private String phone;
    @JsonName("unread")
    private int unread;

    /**
     * 获取设置手机号获取验证码地址
     *
     * @return 手机号获取验证码地址
     */
    public static String getCodeUrl() {
        return "https://forum.example/client/user/code";
    }

    /**
     * 获取设置手机号地址
     *
     * @return 手机号地址
     */
    public static String getPhoneUrl() {
        return "https://forum.example/client/user/set/phone";
    }

    public final boolean isAdmin() {
        return isAdmin;
    }

    public final int getUnread() {
        return unread;
    }

    public final String getPhone() {
        return phone;
    }

    /**
     * 绑定手机号
     *
     * @param phoneNum phoneNum
     * @param poster   poster
     */
    public static void bindPhone(String phoneNum, Poster poster) {
        // The phone number goes to PhoneBindTask, while unbindPhone passes a code to CodeBindTask.
        AppContext.execute(new PhoneBindTask(phoneNum, poster));
    }

    /**
     * 解除绑定手机号
     *
     * @param code   code
     * @param poster poster
     */
    public static void unbindPhone(String code, Poster poster) {
        AppContext.execute(new CodeBindTask(code, poster));
    }

    /**
     * 判断当前是否已经绑定手机号
     *
     * @return true 已经绑定了手机号  false 没有绑定手机号
     */
    public final boolean isPhoneBound() {
        AppLogger.logDebug("test_bind", "phone = " + phone);
        // Null, empty and the literal "0" count as unbound. Any other text, even whitespace,
        // counts as bound: "0" gives false and "abc" gives true.
        if (TextUtils.isEmpty(phone) || phone.equals("0")) {
            return false;
        }
        return true;
    }
}
