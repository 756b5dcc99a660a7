/*
 * Parses the JSON reply as a list of AvatarSort beans, runs AvatarSort.resolveImageUrls over the
 * whole result, and then passes result.data to onAvatarSortsLoaded, which does nothing unless a
 * subclass overrides it.
 */
package app.ui.listeners;

import com.dorsalia.elf.model.AvatarSort;
import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.instrument.bean.ResultBean;

import java.io.IOException;
import java.util.List;

public class AvatarSortListRequest extends JsonResultRequest {
    public AvatarSortListRequest(String url, ActionCallback callback) {
        super(url, callback);
    }

    @Override
    public final void onResult(ResultBean result) {
        // This runs before the hook, so an override receives the list after resolveImageUrls has
        // handled the result.
        AvatarSort.resolveImageUrls(result);
        onAvatarSortsLoaded((List) result.data);
    }

    @Override
    public final Object parseData(JsonReader reader) throws IOException {
        return Bean.parseList(reader, AvatarSort.class);
    }

    protected void onAvatarSortsLoaded(List<AvatarSort> m) {
    }
}
