/*
 * Parses the reply into one TopicGeneral bean, runs TopicGeneral.applyTopicData on the whole
 * result, and then passes result.data to onTopicLoaded, an empty hook for subclasses.
 */
package app.ui.listeners;

import com.dorsalia.elf.model.TopicGeneral;
import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.instrument.bean.ResultBean;

public class TopicGeneralRequest extends JsonResultRequest {
    public TopicGeneralRequest(String url, ActionCallback callback) {
        super(url, callback);
    }

    @Override
    public final void onResult(ResultBean result) {
        // Receives the whole ResultBean rather than just its data.
        TopicGeneral.applyTopicData(result);
        onTopicLoaded((TopicGeneral) result.data);
    }

    @Override
    public final Object parseData(JsonReader reader) {
        return Bean.parseObject(reader, TopicGeneral.class);
    }

    protected void onTopicLoaded(TopicGeneral m) {
    }
}
