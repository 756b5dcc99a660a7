/*
 * A JSON-mapped bean for the user's profile and session (nickname, avatar, gender, uid, token,
 * login flag), plus static helpers that read server reply JSON by its "code", "msg" and "data.url"
 * fields. The post* instance methods each wrap this user and their arguments in a task object and
 * hand it to AppContext.execute. handleAdminResponse turns a reply into exactly one Event posted
 * on EventBus, chosen by whether the reply parsed with code 0. Phone-binding state is read from,
 * and the phone number written to, the TypedAccess cache that IntCache returns for one shared key.
 */
package com.dorsalia.elf.model;

import android.text.TextUtils;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.elf.base.AppContext;
import com.dorsalia.instrument.bean.Bean;

import app.ui.listeners.TopicRemoveTask;
import app.ui.listeners.UserBanTask;
import app.ui.listeners.PostRemoveTask;
import app.ui.listeners.TopicTitleEditTask;
import app.ui.listeners.TopicVerifyTask;
import app.ui.listeners.IntCache;
import app.ui.listeners.TypedAccess;
import app.ui.listeners.Event;
import app.ui.listeners.EventBus;
import app.ui.listeners.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends Bean {
    /**
     * isBoundToPhone reads from this cache, and setPhoneNumber writes to the entry IntCache
     * returns for the same key.
     */
    public static final TypedAccess store = IntCache.get(33554779);
    public static User instance = null;

    @JsonName("nikeName")
    public String nickName;

    @JsonName("avatar")
    public String avatar;
    @JsonName("gender")
    public String gender;

    @JsonName("uid")
    public String uid;
    public String extra;
    @JsonName("toke")
    public String token;
    @JsonName("isLogin")
    private boolean Landed = false;//登录状态(是否登录)

    @JsonName("mdid")
    public String mbid;
    public boolean enabled;



    public final void setLanded(boolean flag) {
        Landed = flag;
    }

    public final boolean isLanded() {
        return Landed;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The shared user is built on the first call and then reused; the field is public and not
     * final, so other code can replace or clear it.
     */
    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }

        return instance;
    }


    public User() {
    }

    public User(String extra) {
        this.extra = extra;
    }

    public static boolean isLoginSuccess(int code, String msg) {
        AppLogger.logDebug("test_login", "code = " + code + "  msg = " + msg);
        // True only when code is 0 and msg is not the "not logged in" text: (0, "ok") gives true,
        // (0, "未登录") gives false, (1, "ok") gives false; msg must be non-null because equals is
        // called on it.
        return code == 0 && !(msg.equals("未登录"));
    }

    public static boolean isResponseOk(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optInt yields 0 when "code" is absent, so a JSON object with no code counts as OK;
            // unparsable text gives false.
            int code = jsonObject.optInt("code");
            return code == 0;

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    // 解析请求回调的json串
    public static String parseResultMessage(String json) {

        AppLogger.logDebug("test_json", "result = " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);

            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");


            // Success is reported as the string "0" in place of the message: {"code":0,"msg":"x"}
            // gives "0", {"code":2,"msg":"x"} gives "x", and a missing msg gives the empty string
            // from optString.
            if (code == 0) {
                msg = "0"; //表示返回成功
            }
            return msg;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when the text is not a JSON object.
        return null;
    }

    public static String parseDataUrl(String json) {
        String value = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject data = jsonObj.optJSONObject("data");
            // Null when there is no "data" object; empty string when data has no "url".
            value = data == null ? null : data.optString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return value;
    }


    public final void refreshSession(String input) {
        // Delegates to postStringField with the fixed value "0".
        postStringField(input, "0");
    }

    private int mode;

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void postStringField(String field, String value) {
        // Only queues the task and returns; any result reaches callers through that task, not
        // through this method.
        AppContext.execute(new UserBanTask(this, field, value));
    }

    public final void postIntField(String field, int value) {
        // The string and command-flag arguments of postFieldsImpl are null for a plain int update.
        postFieldsImpl(field, value, null, null);
    }

    private void postFieldsImpl(String field, int value, final String value1, final String cmdFlag) {
        // TopicRemoveTask takes the string before the int, an order that differs from this
        // method's parameters.
        AppContext.execute(new TopicRemoveTask(this, field, value1, value, cmdFlag));
    }

    public final void postIntFieldAsync(String input, int flag) {
        AppContext.execute(new PostRemoveTask(this, input, flag));
    }


    public final void postFields(String field, int flag, final String uid, String cmd) {
        postFieldsImpl(field, flag, uid, cmd);
    }

    public final void postBooleanField(String input, boolean flag) {
        AppContext.execute(new TopicVerifyTask(this, flag, input));
    }

    public final void postNamedInt(String title, String input, int flag) {
        AppContext.execute(new TopicTitleEditTask(this, input, title, flag));
    }

    public static void sendAdminRequest(String param) {
        // The parameter is treated as the reply text, with intValue -1 and no objects attached to
        // the success event.
        handleAdminResponse(param, 33554522, -1, null, null);
    }

    public static void handleAdminResponse(String result, int eventType, int intValue, String obj1, String obj2) {
        Event event = null;
        // An empty or null reply skips parsing and goes straight to the failure event.
        if (!TextUtils.isEmpty(result)) {
            AppLogger.logDebug("test_admin", "操作结果 = " + result);
            try {
                // getInt throws when "code" is missing, so a reply without a code also ends in the
                // failure event through the catch below.
                if (new JSONObject(result).getInt("code") == 0) {
                    event = Event.obtain(eventType);
                    event.intValue1 = intValue;
                    event.obj1 = obj1;
                    event.obj2 = obj2;
                } else {
                    event = Event.obtain(33554526);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                event = Event.obtain(33554526);
            }

        } else {
            event = Event.obtain(33554526);
        }

        // Exactly one event is posted on every path: the caller's type with its payload on
        // success, otherwise the fixed failure type.
        EventBus.post(event);
    }

    public static boolean isBoundToPhone() {
        // Defaults to false when nothing is stored under this key.
        boolean isBound = User.store.getBoolean(33554746, false);
        AppLogger.logDebug("test_bind", "检测是否登陆 = " + isBound);
        return isBound;
    }

    public static void setPhoneNumber(String phoneNum) {
        AppLogger.logDebug("test_bind", "设置手机号码 = " + phoneNum);
        // Null or empty numbers are skipped, so an earlier stored number is kept.
        if (!TextUtils.isEmpty(phoneNum)) {
            IntCache.get(33554779).putString(33554753, phoneNum);
        }
    }
}
