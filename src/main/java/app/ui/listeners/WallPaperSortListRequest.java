/*
 * Parses the reply as a list of WallPaperSort beans, runs WallPaperSort.fillUrls over the whole
 * result, and then passes result.data to onWallPaperSortsLoaded, an empty hook that subclasses
 * override.
 */
package app.ui.listeners;

import com.dorsalia.elf.model.WallPaperSort;
import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.instrument.bean.ResultBean;

import java.io.IOException;
import java.util.List;

public class WallPaperSortListRequest extends JsonResultRequest {
    public WallPaperSortListRequest(String url, ActionCallback callback) {
        super(url, callback);
    }

    @Override
    public final void onResult(ResultBean result) {
        // Runs first, so the hook receives the list after fillUrls has handled the result.
        WallPaperSort.fillUrls(result);
        onWallPaperSortsLoaded((List) result.data);
    }

    @Override
    public final Object parseData(JsonReader reader) throws IOException {
        return Bean.parseList(reader, WallPaperSort.class);
    }

    protected void onWallPaperSortsLoaded(List<WallPaperSort> m) {
    }
}
