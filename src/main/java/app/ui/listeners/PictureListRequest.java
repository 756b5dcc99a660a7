/*
 * Parses the reply as a list of Picture beans, runs Picture.resolveUrls over the result using the
 * categoryId given at construction, and then passes result.data to onPicturesLoaded, which is
 * empty unless overridden.
 */
package app.ui.listeners;

import com.dorsalia.elf.model.Picture;
import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.instrument.bean.ResultBean;

import java.io.IOException;
import java.util.List;

public class PictureListRequest extends JsonResultRequest {
    /**
     * Used only as the second argument to Picture.resolveUrls.
     */
    private int categoryId;

    public PictureListRequest(String url, int categoryId, ActionCallback callback) {
        super(url, callback);
        this.categoryId = categoryId;
    }

    @Override
    public final void onResult(ResultBean result) {
        Picture.resolveUrls(result, categoryId);
        onPicturesLoaded((List) result.data);
    }

    @Override
    public final Object parseData(JsonReader reader) throws IOException {
        return Bean.parseList(reader, Picture.class);
    }

    protected void onPicturesLoaded(List<Picture> m) {
    }
}
