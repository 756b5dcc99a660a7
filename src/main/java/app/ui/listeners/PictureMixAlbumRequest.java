/*
 * Parses a reply in which parseData returns the album list, while parseField collects the
 * top-level string arrays "tp", "pp" and "prefix" into tagList, picPathList and prefixList.
 * onResult reads those lists, so it depends on parseField having run on the same instance. Only
 * when all three lists hold at least one entry does it call PictureMixAlbum.resolveAlbumUrls and
 * then onAlbumsLoaded.
 */
package app.ui.listeners;

import android.text.TextUtils;

import com.dorsalia.elf.model.PictureMixAlbum;
import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.instrument.bean.ResultBean;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class PictureMixAlbumRequest extends JsonResultRequest {
    private LinkedList<String> prefixList;
    private LinkedList<String> tagList;
    private LinkedList<String> picPathList;

    public PictureMixAlbumRequest(String url, ActionCallback callback) {
        super(url, callback);
    }

    @Override
    public final void onResult(ResultBean result) {
        // If any of the three lists is missing or empty, for example when the reply has no
        // "prefix", the hook is not called at all.
        if (!(prefixList == null || prefixList.isEmpty())
                && !(tagList == null || tagList.isEmpty())
                && !(picPathList == null || picPathList.isEmpty())) {

            // The arguments come in the order picPathList, tagList, prefixList, which is not the
            // order the fields are declared in.
            PictureMixAlbum.resolveAlbumUrls(result,
                    picPathList, tagList, prefixList);
            onAlbumsLoaded((List) result.data);
        }
    }

    @Override
    public final Object parseData(JsonReader reader) throws IOException {
        return Bean.parseList(reader, PictureMixAlbum.class);
    }

    protected void onAlbumsLoaded(List<PictureMixAlbum> m) {
    }

    /**
     * Returns true when one of the three names was consumed here, and false for any other name,
     * including null or empty.
     */
    @Override
    public final boolean parseField(JsonReader reader, String fieldName) {
        if (!TextUtils.isEmpty(fieldName)) {
            if (fieldName.equals("tp")) {
                // A new list is created each time, so if a field appears twice only its last array
                // is kept.
                tagList = new LinkedList<>();
                readStrings(reader, "tp");
                return true;
            }

            if (fieldName.equals("pp")) {
                picPathList = new LinkedList<>();
                readStrings(reader, "pp");
                return true;
            }

            if (fieldName.equals("prefix")) {
                prefixList = new LinkedList<>();
                readStrings(reader, "prefix");
                return true;
            }
        }

        return false;
    }

    /**
     * Reads a JSON array of strings into a temporary list and then appends it to the list picked
     * by fieldName; that list must already exist, which parseField ensures.
     */
    private void readStrings(JsonReader reader, String fieldName) {
        final LinkedList<String> list = new LinkedList<>();

        try {
            reader.beginArray();

            while (reader.hasNext()) {
                list.add(reader.nextString());
            }

            reader.endArray();
        } catch (IOException e) {
            // After an IOException, the strings read so far are still appended, so the list may be
            // partial.
            e.printStackTrace();
        }

        // 根据字段名称确定处理方法
        if (fieldName.equals("tp")) {
            tagList.addAll(list);
        } else if (fieldName.equals("pp")) {
            picPathList.addAll(list);
        } else if (fieldName.equals("prefix")) {
            prefixList.addAll(list);
        }
    }
}
