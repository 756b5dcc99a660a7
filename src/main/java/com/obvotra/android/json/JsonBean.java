package com.obvotra.android.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.StringReader;

import app.ui.listeners.Json;
import app.ui.listeners.JsonBeanCreator;
import app.ui.listeners.JsonReader;

/**
 * A bean whose JsonName-annotated members are read from and written to JSON, and to a Parcel as
 * its class name followed by its JSON tokens.
 */
public class JsonBean implements Parcelable {

    public static final Creator CREATOR = new JsonBeanCreator((byte) 0);

    public static <T extends JsonBean> T read(JsonReader reader, Class<T> type) {
        return Json.read(reader, type);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        return Json.read(Json.newReader(new StringReader(json)), type);
    }

    public static <T> T fromJson(JsonReader reader, Class<T> type) {
        return Json.read(reader, type);
    }

    public String toJson() {
        return Json.toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        Json.write(Json.fromParcel(dest), this);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
