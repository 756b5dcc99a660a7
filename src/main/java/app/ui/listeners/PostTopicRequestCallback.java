/*
 * OkHttp callback for posting a topic. Every outcome finishes the activity, posts an event keyed
 * by the activity's source type with flag1 set to the result, and posts a runnable that hides
 * loading. A network failure, a non-2xx status and a body that is not JSON all count as failure; a
 * parsed body succeeds only when its code is 0.
 */
package app.ui.listeners;

import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.PostTopicActivity;
import com.dorsalia.elf.base.AppContext;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Response;

public final class PostTopicRequestCallback implements Callback {
    final PostTopicActivity activity;

    public PostTopicRequestCallback(PostTopicActivity postTopicActivity) {
        activity = postTopicActivity;
    }

    @Override
    final public void onFailure(Call call, IOException e) {
        AppLogger.logDebug("test_topic", "onFailure: ", e);
        activity.showToast(R.string.bbs_topic_post_fail);
        Event eventObtain = Event.obtain(PostTopicActivity.getSourceType(activity));
        eventObtain.flag1 = false;
        EventBus.post(eventObtain);
        activity.finish();
        // OkHttp calls this method on a background thread; hiding loading goes through
        // AppContext.post.
        AppContext.post(new PostTopicFailureRunnable(this));
        call.cancel();
    }

    @Override
    final public void onResponse(Call call, Response response) throws IOException {
        boolean success = false;
        Event eventObtain = Event.obtain(PostTopicActivity.getSourceType(activity));
        // isSuccessful is false for status codes outside 200 to 299; the body is never read on
        // this branch, so the response is closed here.
        if (!response.isSuccessful()) {
            activity.showToast(R.string.bbs_topic_post_fail);
            eventObtain.flag1 = false;
            EventBus.post(eventObtain);
            activity.finish();
            AppContext.post(new PostTopicErrorRunnable(this));
            response.close();
        } else {
            // string() reads the whole body and closes it.
            String body = response.body().string();
            try {
                JSONObject json = new JSONObject(body);
                // optInt returns 0 when "code" is absent, so a JSON object with no code counts as
                // success; a body that is not a JSON object goes to the catch.
                int code = json.optInt("code");
                String msg = json.optString("msg");
                if (code == 0) {
                    success = true;
                }
                // The server's data string and message are attached whatever the code. The toast
                // shows only on success.
                eventObtain.flag1 = success;
                eventObtain.obj1 = json.optString("data");
                eventObtain.obj2 = msg;
                EventBus.post(eventObtain);
                if (success) {
                    activity.showToast(R.string.bbs_topic_post_success);
                }
                activity.finish();
                AppContext.post(new PostTopicSuccessRunnable(this));
            } catch (JSONException e) {
                e.printStackTrace();
                activity.showToast(R.string.bbs_topic_post_fail);
                eventObtain.flag1 = false;
                EventBus.post(eventObtain);
                activity.finish();
                AppContext.post(new PostTopicErrorRunnable(this));
            }
            // cancel runs on both the parsed path and the JSON error path, but not on the status
            // error path.
            call.cancel();
        }
    }
}
