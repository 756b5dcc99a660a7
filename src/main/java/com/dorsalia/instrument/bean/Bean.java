package com.dorsalia.instrument.bean;

import com.obvotra.android.json.JsonBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.Json;
import app.ui.listeners.JsonReader;

/**
 * Base of the app's models: read from server JSON, stored as JSON text.
 */
public class Bean extends JsonBean {

    public static <T> T parseObject(JsonReader reader, Class<T> type) {
        return Json.read(reader, type);
    }

    /**
     * Reads a JSON array of objects of the given type.
     */
    public static <T> List<T> parseList(JsonReader reader, Class<T> type) throws IOException {
        List<T> list = new ArrayList<T>();
        reader.beginArray();
        while (reader.hasNext()) {
            T item = Json.read(reader, type);
            if (item == null) {
                throw new IOException("bad item of " + type.getName());
            }
            list.add(item);
        }
        reader.endArray();
        return list;
    }

    public static Object deserialize(String json, Class type) {
        return fromJson(json, type);
    }

    public String serialize() {
        return toJson();
    }
}
