/*
 * Writes a Java value to a JsonWriter as JSON, choosing the shape from the runtime type and
 * recursing into elements. Nested arrays, collections, JSON objects and beans therefore come out
 * as nested JSON. The output mirrors what JsonBinder reads: Intents as URI strings, ComponentNames
 * as package/class objects, Uris as strings, and beans through their BeanMetadata properties. Null
 * elements are written as JSON null here instead of being passed to the recursive call, which
 * takes a non-null value.
 */
package app.ui.listeners;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@RequiresApi(api = 4)
public final class JsonSerializer {

	static void writeValue(@NonNull JsonWriter writer, @NonNull Object value) throws IOException {
		// Arrays are tested first, so primitive and object arrays both become JSON arrays through
		// reflection.
		if (value.getClass().isArray()) {
			// array
			int length = java.lang.reflect.Array.getLength(value);
			writer.beginArray();
			for (int i = 0; i < length; ++i) {
				Object item = java.lang.reflect.Array.get(value, i);
				if (item == null) {
					writer.nullValue();
					continue;
				}
				writeValue(writer, item);
			}
			writer.endArray();
		} else if (value instanceof Map) {
			//map
			Map map = (Map) value;
			writer.beginObject();
			Set entrySet = map.entrySet();
			if (entrySet != null) {
				for (Object o : entrySet) {
					Map.Entry entry = (Map.Entry) o;
					Object key = entry.getKey();
					// Entries with a null key are left out because a JSON name is needed. Other
					// keys use toString, so an Integer key 5 becomes the name "5".
					if (key == null) {
						continue;
					}
					Object val = entry.getValue();
					writer.name(key.toString());
					if (val == null) {
						writer.nullValue();
						continue;
					}
					writeValue(writer, val);
				}
			}
			writer.endObject();
		} else if (value instanceof JSONObject) {
			//JSONObject
			JSONObject object = (JSONObject) value;
			writer.beginObject();
			Iterator<String> keys = object.keys();
			if (keys != null) {
				while (keys.hasNext()) {
					String key = keys.next();
					if (key == null) {
						continue;
					}
					Object val = object.opt(key);
					writer.name(key);
					// JSONObject.NULL is the library's null marker and is written as a JSON null.
					if (val == null || val == JSONObject.NULL) {
						writer.nullValue();
						continue;
					}
					writeValue(writer, val);
				}
			}
			writer.endObject();
		} else if (value instanceof JSONArray) {
			//JSONArray
			JSONArray array = (JSONArray) value;
			writer.beginArray();
			int count = array.length();
			if (count > 0) {
				for (int i = 0; i < count; ++i) {
					Object item = array.opt(i);
					if (item == null || item == JSONObject.NULL) {
						writer.nullValue();
					} else {
						writeValue(writer, item);
					}
				}
			}
			writer.endArray();
		} else if (value instanceof List) {
			//list
			List list = (List) value;
			writer.beginArray();
			for (Object item : list) {
				if (item == null) {
					writer.nullValue();
					continue;
				}
				writeValue(writer, item);
			}
			writer.endArray();
		} else {
			if (value instanceof CharSequence) {
				writer.valueString(value.toString());
				return;
			} else if (value instanceof Boolean) {
				writer.valueBoolean(java.lang.Boolean.class.cast(value));
				return;
			} else if (value instanceof Number) {
				/**
				 * {@link	java.lang.Byte}
				 * {@link	java.lang.Short}
				 * {@link	java.lang.Integer}
				 * {@link	java.lang.Long}
				 *<p/>
				 * {@link	java.lang.Float}
				 * {@link	java.lang.Double}
				 */
				writer.valueNumber(java.lang.Number.class.cast(value));
				return;
			} else if (value instanceof Intent) {
				// toUri(0) produces the string that JsonBinder turns back into an Intent with
				// Intent.parseUri.
				writer.valueString(Intent.class.cast(value).toUri(0));
			} else if (value instanceof ComponentName) {
				ComponentName cn = (ComponentName) value;
				writer.beginObject();
				writer.name("package").valueString(cn.getPackageName());
				writer.name("class").valueString(cn.getClassName());
				writer.endObject();
			} else if (value instanceof Uri) {
				writer.valueString(value.toString());
			} else {
				//bean
				BeanMetadata<?> meta = BeanMetadata.of(value);
				// The name is written before either branch, so a custom property must write
				// exactly its value.
				writer.beginObject();
				for (SerializableProperty property : meta.readerIterator()) {
					writer.name(property.getName());
					if (property.isCustom()) {
						property.writeValue(value, writer);
					} else {
						Object item = property.getValue(value);
						if (item == null) {
							writer.nullValue();
							continue;
						}
						JsonSerializer.writeValue(writer, item);
					}
				}
				writer.endObject();
			}
		}
	}
}
