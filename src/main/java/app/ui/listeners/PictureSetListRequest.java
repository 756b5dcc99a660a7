/*
 * Parses the reply as a list of PictureSet beans, runs PictureSet.resolveSetUrls over the whole
 * result, and then passes result.data to onPictureSetsLoaded, an empty hook for subclasses.
 */
package app.ui.listeners;

import com.dorsalia.elf.model.PictureSet;
import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.instrument.bean.ResultBean;

import java.io.IOException;
import java.util.List;

public class PictureSetListRequest extends JsonResultRequest {
    public PictureSetListRequest(String url, ActionCallback callback) {
        super(url, callback);
    }

    @Override
    public final void onResult(ResultBean result) {
        // Applied before the hook, so an override receives the list after resolveSetUrls has run.
        PictureSet.resolveSetUrls(result);
        onPictureSetsLoaded((List) result.data);
    }

    protected void onPictureSetsLoaded(List<PictureSet> m) {
    }

    @Override
    public final Object parseData(JsonReader reader) throws IOException {
        return Bean.parseList(reader, PictureSet.class);
    }
}
