/*
 * Parses the reply into one ReplyGeneral bean, passes it to ReplyGeneral.bindReplyData, and then
 * passes it to the onReplyLoaded hook, which is empty unless a subclass overrides it.
 */
package app.ui.listeners;

import com.dorsalia.elf.model.ReplyGeneral;
import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.instrument.bean.ResultBean;

public class ReplyGeneralRequest extends JsonResultRequest {
    public ReplyGeneralRequest(String url, ActionCallback callback) {
        super(url, callback);
    }

    @Override
    public final void onResult(ResultBean result) {
        // Runs before the hook on the same instance that the hook receives.
        ReplyGeneral.bindReplyData((ReplyGeneral) result.data);
        onReplyLoaded((ReplyGeneral) result.data);
    }

    @Override
    public final Object parseData(JsonReader reader) {
        return Bean.parseObject(reader, ReplyGeneral.class);
    }

    protected void onReplyLoaded(ReplyGeneral m) {
    }
}
