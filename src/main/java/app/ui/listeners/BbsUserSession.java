/*
 * Sends forum account requests (signup, login and logout) as asynchronous OkHttp POSTs, and runs a
 * server check through AppContext.execute; this object is the Callback for all of them. Every
 * reply goes into handleResponse, which reads code, msg and data from a 200 body and posts an
 * Event picked by requestType, so each instance handles one kind of request, fixed when it is
 * built. register keeps userInfo so the event for the first case can carry it, and extraA and
 * extraB are copied unchanged into the events of the first two cases.
 */
package app.ui.listeners;

import com.dorsalia.elf.base.AppContext;
import com.dorsalia.elf.model.QQUserInfo;
import com.dorsalia.elf.model.User;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;

public final class BbsUserSession implements Callback {
    /**
     * This log tag is used only in the two cases that call User.isLoginSuccess; the other logs use
     * "test_login".
     */
    public static String TAG = "Request4bbsUser";

    /**
     * Picks the switch case in handleResponse, and it is only assigned in the constructors.
     */
    private int requestType;
    private QQUserInfo userInfo;
    /**
     * extraA and extraB are set only by the three-argument constructor and otherwise stay 0; they
     * become intValue1 and intValue2 of the events in the first two cases.
     */
    private int extraA;
    private int extraB;

    public BbsUserSession(int requestType) {
        this.requestType = requestType;
    }

    /**
     * The arguments are not stored in order: the middle one becomes requestType, the first becomes
     * extraA and the last becomes extraB.
     */
    public BbsUserSession(int requestType1, int requestType2, int requestType3) {
        extraA = requestType1;
        requestType = requestType2;
        extraB = requestType3;
    }

    public final void register(QQUserInfo userInfo) {
        AppLogger.logDebug("test_login", "注册用户  info = " + userInfo.toString());
        // Stored so that handleResponse can attach it as obj1 of the event in the first case.
        this.userInfo = userInfo;

        final Request.Builder builder = HttpHelper.newCachedRequest("https://forum.example/client/signup");
        builder.method("POST", new FormBody.Builder()
                .add("openid", userInfo.getOpenId())
                .add("username", userInfo.getName())
                .add("avatar", userInfo.getAvatarUrl())
                .build());
        Request request = builder.build();
        // enqueue runs the call on OkHttp's dispatcher, so onResponse, onFailure and
        // handleResponse run on a different thread from the one that called register.
        HttpHelper.getClient().newCall(request).enqueue(this);
    }

    public final void login(String openId, String token) {
        final Request.Builder builder = HttpHelper.newCachedRequest("https://forum.example/client/login");
        builder.method("POST", new FormBody.Builder()
                .add("openid", openId)
                .add("password", "123")
                .add("token", token)
                .add("os", "android")
                .build());
        Request request = builder.build();
        HttpHelper.getClient().newCall(request).enqueue(this);
        AppLogger.logDebug("test_login", "请求登陆小妖精");
    }

    public final void checkServer() {
        // ServerCheckTask fetches the server root and passes a non-empty reply to handleResponse
        // with code 200.
        AppContext.execute(new ServerCheckTask(this));
    }

    public final void logout() {
        final Request.Builder builder = HttpHelper.newCachedRequest("https://forum.example/client/logout");
        // The form body is empty, so this POST sends no fields.
        builder.method("POST", new FormBody.Builder().build());
        Request request = builder.build();
        HttpHelper.getClient().newCall(request).enqueue(this);
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        AppLogger.logDebug("test_login", "msg = " + e.getMessage());
        // Code 0 skips the JSON parse, so the first two cases report flag1 false, and the
        // isLoginSuccess cases receive returnCode 0 and a null msg.
        handleResponse(null, 0);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        AppLogger.logDebug("test_login", "onResponse: ", response);
        // The body is read into a string before the response is closed, and the real HTTP status
        // is passed on as code.
        handleResponse(response.body().string(), response.code());
        response.close();
    }

    /**
     * This is package-private so that ServerCheckTask can call it. Any code other than 200 leaves
     * returnCode at 0, returnMsg null and data null.
     */
    void handleResponse(String result, int code) {
        try {
            int returnCode = 0;
            String returnMsg = null;
            JSONObject data = null;

            AppLogger.logDebug("test_login", "result = " + result + "  code = " + code);
            if (code == 200) {
                JSONObject json = new JSONObject(result);
                // optInt returns 0 when "code" is missing, so a 200 body without it counts as
                // success in the first two cases.
                returnCode = json.optInt("code");
                returnMsg = json.optString("msg");
                data = json.optJSONObject("data");
                AppLogger.logDebug("test_login", "data = " + data);
            }

            switch (requestType) {
                case 0x2000082: {
                    final Event event = Event.obtain(requestType);
                    if (code == 200) {
                        // Success needs both HTTP 200 and a returnCode of 0; for example, a 200
                        // reply with code 1 gives false.
                        event.flag1 = returnCode == 0;
                    } else {
                        event.flag1 = false;
                    }

                    event.intValue1 = extraA;
                    event.intValue2 = extraB;
                    event.obj1 = userInfo;
                    EventBus.post(event);
                    return;
                }
                case 0x2000083: {
                    final Event event = Event.obtain(requestType);
                    if (code == 200) {
                        event.flag1 = returnCode == 0;
                    } else {
                        event.flag1 = false;
                    }

                    event.intValue1 = extraA;
                    event.intValue2 = extraB;
                    if (data != null) {
                        // obj1 is not set when the reply had no "data" object, which includes
                        // every reply other than 200.
                        event.obj1 = QQUserInfo.parseUserInfo(data);
                    }
                    EventBus.post(event);
                    return;
                }
                case 0x2000084: {
                    final Event event = Event.obtain(requestType);
                    // Unlike the first two cases, flag1 comes only from User.isLoginSuccess, even
                    // when the HTTP status was not 200.
                    boolean loginSuccess = User.isLoginSuccess(returnCode, returnMsg);
                    event.flag1 = loginSuccess;
                    EventBus.post(event);
                    AppLogger.logDebug(TAG, "HOME界面请求状态返回 code = " + returnCode + "  msg = " + returnMsg);
                    return;
                }
                case 0x2000085: {
                    final Event event = Event.obtain(requestType);
                    boolean loginSuccess = User.isLoginSuccess(returnCode, returnMsg);
                    event.flag1 = loginSuccess;
                    EventBus.post(event);
                    AppLogger.logDebug(TAG, "LOGIN页面请求状态返回 code = " + returnCode + "  msg = " + returnMsg);
                    return;
                }
                case 0x2000086: {
                    // Posts an event with no flag or payload, whatever the reply was.
                    EventBus.post(Event.obtain(requestType));
                    return;
                }
                default:
                    // Any other requestType posts nothing.
                    return;
            }
        } catch (JSONException e) {
            // A 200 body that is not valid JSON ends up here, and no event is posted.
            e.printStackTrace();
        }
    }
}
