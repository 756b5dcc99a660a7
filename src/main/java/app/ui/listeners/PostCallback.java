/*
 * Receives the HTTP result of submitting a post from the edit fragment and turns it into an Event
 * tagged with postType for EventBus subscribers. A network failure, an unsuccessful status and an
 * unparsable body each post the event with flag1 false and show the failure toast. A parsed body
 * sets flag1 from its code field and carries msg and data. Every path that posts an event also
 * refreshes the gallery, except a network failure.
 */
package app.ui.listeners;

import android.text.TextUtils;

import com.dorsalia.elf.R;
import com.dorsalia.elf.base.AppContext;
import com.dorsalia.elf.fragment.BBS_Edit_Fragment;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Response;

public final class PostCallback implements Callback {
    final BBS_Edit_Fragment fragment;
    final int postType;

    public PostCallback(BBS_Edit_Fragment fragment, int postType) {
        this.fragment = fragment;
        this.postType = postType;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        this.fragment.showToast(R.string.bbs_topic_post_fail);
        Event event = Event.obtain(this.postType);
        event.flag1 = false;
        EventBus.post(event);
        AppContext.post(new PostDoneRunnable(this));
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        boolean success = false;
        Event event = Event.obtain(this.postType);
        // An unsuccessful status skips body parsing. The response is closed here because its body
        // is never read.
        if (!response.isSuccessful()) {
            this.fragment.showToast(R.string.bbs_topic_post_fail);
            event.flag1 = false;
            EventBus.post(event);
            BBS_Edit_Fragment.refreshGallery(this.fragment);
            call.cancel();
            response.close();
        } else {
            // string() reads the whole body into memory and closes it. Any IOException it throws
            // propagates out of onResponse.
            String body = response.body().string();

            try {
                JSONObject json = new JSONObject(body);
                // optInt returns 0 when "code" is missing, so a body with no code field counts as
                // success. For example, {"msg":"ok"} gives flag1 true and obj2 "ok".
                int code = json.optInt("code");
                String message = json.optString("msg");
                if (code == 0) {
                    success = true;
                }
                event.flag1 = success;
                event.obj2 = message;
                String data = json.optString("data");
                // data is attached only for the two known post types. Other types leave event.obj1
                // unset.
                if (!TextUtils.isEmpty(data)) {
                    if (this.postType == 33554516) {
                        event.obj1 = data;
                    } else if (this.postType == 33554515) {
                        event.obj1 = data;
                    }
                }

                EventBus.post(event);
                if (success) {
                    this.fragment.showToast(R.string.bbs_topic_post_success);
                }

                BBS_Edit_Fragment.refreshGallery(this.fragment);
                call.cancel();
            } catch (JSONException e) {
                e.printStackTrace();
                this.fragment.showToast(R.string.bbs_topic_post_fail);
                event.flag1 = false;
                EventBus.post(event);
                BBS_Edit_Fragment.refreshGallery(this.fragment);
            }

        }
    }
}
