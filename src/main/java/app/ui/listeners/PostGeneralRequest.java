/*
 * Parses the reply into one PostGeneral bean, replaces its posts with the list from
 * PostGeneral.collectTopLevelPosts, logs it, and passes it to onPostLoaded. When the parsed result
 * is null, the hook is not called.
 */
package app.ui.listeners;

import com.dorsalia.elf.model.PostGeneral;
import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.instrument.bean.ResultBean;

public class PostGeneralRequest extends JsonResultRequest {
    public PostGeneralRequest(String url, ActionCallback callback) {
        super(url, callback);
    }

    @Override
    public final void onResult(ResultBean result) {
        PostGeneral postGeneral = (PostGeneral) result.data;

        if (postGeneral != null) {
            // setPosts overwrites the parsed posts, so the hook sees only the list that
            // collectTopLevelPosts returned.
            postGeneral.setPosts(PostGeneral.collectTopLevelPosts(postGeneral));
            AppLogger.logDebug("test_bug", "all_posts = " + postGeneral.toString());
            onPostLoaded(postGeneral);
        }
    }

    @Override
    public final Object parseData(JsonReader reader) {
        return Bean.parseObject(reader, PostGeneral.class);
    }

    protected void onPostLoaded(PostGeneral m) {
    }
}
