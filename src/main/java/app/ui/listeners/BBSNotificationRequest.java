/*
 * Parses the reply into one BBSNotificationGeneral bean and passes it unchanged to
 * onNotificationLoaded, an empty hook for subclasses to override.
 */
package app.ui.listeners;

import com.dorsalia.elf.model.BBSNotificationGeneral;
import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.instrument.bean.ResultBean;

public class BBSNotificationRequest extends JsonResultRequest {
    public BBSNotificationRequest(String url, ActionCallback callback) {
        super(url, callback);
    }

    @Override
    public final void onResult(ResultBean result) {
        // result.data holds the object that parseData returned, so this cast matches the class
        // given to Bean.parseObject.
        onNotificationLoaded((BBSNotificationGeneral) result.data);
    }

    @Override
    public final Object parseData(JsonReader reader) {
        return Bean.parseObject(reader, BBSNotificationGeneral.class);
    }

    protected void onNotificationLoaded(BBSNotificationGeneral m) {
    }
}
