/*
 * Parses the reply into one CategoryGeneral bean, passes it to CategoryGeneral.handleResult, and
 * then passes it to the onCategoryLoaded hook, which is empty unless a subclass overrides it.
 */
package app.ui.listeners;

import com.dorsalia.elf.model.CategoryGeneral;
import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.instrument.bean.ResultBean;

public class CategoryGeneralRequest extends JsonResultRequest {
    public CategoryGeneralRequest(String url, ActionCallback callback) {
        super(url, callback);
    }

    @Override
    public final void onResult(ResultBean result) {
        // Runs before the hook on the same instance, so an override sees the object after
        // handleResult has handled it.
        CategoryGeneral.handleResult((CategoryGeneral) result.data);
        onCategoryLoaded((CategoryGeneral) result.data);
    }

    @Override
    public final Object parseData(JsonReader reader) {
        return Bean.parseObject(reader, CategoryGeneral.class);
    }

    protected void onCategoryLoaded(CategoryGeneral m) {
    }
}
