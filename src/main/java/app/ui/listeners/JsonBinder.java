/*
 * Binds JSON from a JsonReader onto Java values chosen by a target class. readObject fills a bean
 * through BeanMetadata, and readValue picks a conversion from the current token and the requested
 * type, recursing through readList, readArray, map handling and readObject for nested data.
 * Element types of lists, arrays and maps come from one shared subtype iterator, and each
 * container level takes its element type with next() before reading. A value that cannot be
 * converted is consumed from the reader and marked skipped, which keeps the stream positioned for
 * the next name or element.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.util.ArrayMap;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
final class JsonBinder {

	/**
	 * Unknown names are consumed with skipValue, and custom properties read themselves from the
	 * peeked token. Other values use nullSkip false, so a JSON null reaches setValue while a
	 * skipped conversion leaves the bean's field untouched.
	 */
	static <T> T readObject(JsonReader reader, Class<T> type) throws IOException {
		BeanMetadata meta = BeanMetadata.of(type);
		Object bean = meta.newInstance();

		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			WritableProperty property = meta.findWriter(name);
			if (property == null) {
				reader.skipValue();
			} else {
				if (property.isCustom()) {
					property.readValue(bean, reader, reader.peek());
				} else {
					SkippableValue result = readValue(reader, property.subtypeIterator(), property.getType(), false);
					if (!result.skipped) {
						property.setValue(bean, result.value);
					}
				}
			}
		}
		reader.endObject();
		return (T) bean;
	}

	/**
	 * Reads a JSON array into a list whose items have the next subtype.
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList<Object> readList(JsonReader reader, Iterator<Class> subtypes, boolean nullSkip) throws IOException {
		// An exhausted or null subtype means the element type is unknown, so the whole array is
		// consumed and null is returned instead of a list.
		if (!subtypes.hasNext()) {
			reader.skipValue();
			return null;
		}
		Class subtype = subtypes.next();
		if (subtype == null) {
			reader.skipValue();
			return null;
		}
		ArrayList list = new ArrayList();
		reader.beginArray();
		while (reader.hasNext()) {
			// Elements share the iterator, so a nested container inside this one takes its own
			// element type with the next call.
			SkippableValue result = readValue(reader, subtypes, subtype, nullSkip);
			if (!result.skipped) {
				list.add(result.value);
			}
		}
		reader.endArray();
		return list;
	}

	/**
	 * Reads a JSON array into a Java array whose component type is the next subtype.
	 */
	@SuppressWarnings("unchecked")
	private static Object readArray(JsonReader reader, Iterator<Class> subtypes, boolean nullSkip) throws IOException {
		if (!subtypes.hasNext()) {
			reader.skipValue();
			return null;
		}
		Class subtype = subtypes.next();
		if (subtype == null) {
			reader.skipValue();
			return null;
		}
		ArrayList list = new ArrayList();
		reader.beginArray();
		while (reader.hasNext()) {
			// Nulls are skipped for primitive components because Array.set cannot store null into
			// a primitive array; for example, [1, null, 3] read as int[] gives {1, 3}.
			SkippableValue result = readValue(reader, subtypes, subtype, nullSkip || subtype.isPrimitive());
			if (!result.skipped) {
				list.add(result.value);
			}
		}
		reader.endArray();
		int size = list.size();
		// Copying into an array of the counted size leaves no gaps for skipped elements, and
		// Array.set unboxes each wrapper into a primitive component.
		Object array = java.lang.reflect.Array.newInstance(subtype, size);
		for (int i = 0; i < size; ++i) {
			java.lang.reflect.Array.set(array, i, list.get(i));
		}
		return array;
	}

	/**
	 * Callers drop results flagged as skipped. A JSON null yields a null value that counts as
	 * skipped only when nullSkip is set.
	 */
	@SuppressWarnings("unchecked")
	private static SkippableValue readValue(JsonReader reader, Iterator<Class> subtypes, Class<?> subtype, boolean nullSkip) throws IOException {
		boolean skipped = false;
		Object value = null;
		switch (reader.peek()) {
			default:
				reader.skipValue();
				skipped = true;
				break;
			case NULL:
				reader.nextNull();
				break;
			case BOOLEAN: {
				boolean bool = reader.nextBoolean();
				// A JSON boolean fills a boolean or any CharSequence type, where true becomes
				// "true"; any other type skips it.
				if (subtype == Boolean.TYPE || subtype == Boolean.class) {
					value = bool;
				} else if (CharSequence.class.isAssignableFrom(subtype)) {
					value = String.valueOf(bool);
				} else {
					skipped = true;
				}
				break;
			}
			case STRING:
			case NUMBER: {
				try {
					if (CharSequence.class.isAssignableFrom(subtype)) {
						value = reader.nextString();
					} else {
						if (subtype == Boolean.TYPE || subtype == Boolean.class) {
							// "TRUE" gives true, "0" gives false and "2.5" gives true, while "yes"
							// gives null, which skips a primitive boolean but stores null in a
							// Boolean.
							Boolean bool = parseBoolean(reader.nextString());
							if (bool == null && subtype != Boolean.class) {
								skipped = true;
							} else {
								value = bool;
							}
						} else if (subtype == Byte.TYPE || subtype == Byte.class) {
							// The mask keeps the low eight bits before narrowing, so 300 is stored
							// as 44; the short branch does the same with 16 bits, so 70000 becomes
							// 4464.
							value = (byte) (reader.nextInt() & 0xFF);
						} else if (subtype == Float.TYPE || subtype == Float.class) {
							value = (float) reader.nextDouble();
						} else if (subtype == Double.TYPE || subtype == Double.class) {
							value = reader.nextDouble();
						} else if (subtype == Character.TYPE || subtype == Character.class) {
							value = (char) reader.nextInt();
						} else if (subtype == Short.TYPE || subtype == Short.class) {
							value = (short) (reader.nextInt() & 0xFFFF);
						} else if (subtype == Integer.TYPE || subtype == Integer.class) {
							value = reader.nextInt();
						} else if (subtype == Long.TYPE || subtype == Long.class) {
							value = reader.nextLong();
						} else if (Intent.class.isAssignableFrom(subtype)) {
							try {
								value = Intent.parseUri(reader.nextString(), 0);
							} catch (URISyntaxException ignore) {
							}
						} else if (Uri.class.isAssignableFrom(subtype)) {
							try {
								value = Uri.parse(reader.nextString());
							} catch (Exception ignore) {
							}
						} else {
							//unknown subtype
							reader.skipValue();
							skipped = true;
						}
					}
				} catch (NumberFormatException bad) {
					reader.skipValue();
					skipped = true;
				}
				break;
			}
			case BEGIN_ARRAY: {
				if (subtype.isArray()) {
					value = JsonBinder.readArray(reader, subtypes, nullSkip);
				} else if (List.class.isAssignableFrom(subtype)) {
					value = readList(reader, subtypes, nullSkip);
				} else if (JSONArray.class.isAssignableFrom(subtype)) {
					value = readJsonArray(reader);
				} else {
					//unknown subtype
					reader.skipValue();
					skipped = true;
				}
				break;
			}
			case BEGIN_OBJECT: {
				if (Map.class.isAssignableFrom(subtype)) {
					// Only the value type is taken from the iterator, since JSON names are
					// strings. A missing value type consumes the object and leaves the value null.
					if (!subtypes.hasNext()) {
						reader.skipValue();
						break;
					}
					Class valueSubtype = subtypes.next();
					if (valueSubtype == null) {
						reader.skipValue();
						break;
					}
					ArrayMap map = new ArrayMap();
					reader.beginObject();
					while (reader.hasNext()) {
						String key = reader.nextName();
						// Null entries are dropped, so {"a":null,"b":1} read with Integer values
						// gives a map holding only b.
						SkippableValue entryValue = readValue(reader, subtypes, valueSubtype, true);
						if (entryValue.value == null || entryValue.skipped) {
							continue;
						}
						map.put(key, entryValue.value);
					}
					reader.endObject();
					value = map;
				} else if (JSONObject.class.isAssignableFrom(subtype)) {
					value = readJsonObject(reader);
				} else if (ComponentName.class.isAssignableFrom(subtype)) {
					// Reads the package/class shape that JsonSerializer writes and ignores other
					// keys. The value stays null unless both names are present.
					reader.beginObject();
					String className = null;
					String packageName = null;
					while (reader.hasNext()) {
						String key = reader.nextName();
						switch (key) {
							case "package":
								packageName = reader.nextString();
								break;
							case "class":
								className = reader.nextString();
								break;
							default:
								reader.skipValue();
						}
					}
					reader.endObject();
					if (packageName != null && className != null) {
						value = new ComponentName(packageName, className);
					}
				} else {
					//bean
					value = readObject(reader, subtype);
				}
				break;
			}
		}
		//null skip
		if (skipped || (nullSkip && value == null)) {
			return new SkippableValue(value, true/* skip it*/);
		} else {
			return new SkippableValue(value, false/* not skip it*/);
		}
	}

	/**
	 * JSON nulls fall into the default branch and are dropped, and every number becomes a double,
	 * so 3 becomes 3.0. A JSONException from put is rethrown as an IOException.
	 */
	private static JSONArray readJsonArray(JsonReader reader) throws IOException {
		try {
			JSONArray array = new JSONArray();
			reader.beginArray();
			while (reader.hasNext()) {
				switch (reader.peek()) {
					default:
						reader.skipValue();
						break;
					case STRING:
						array.put(reader.nextString());
						break;
					case NUMBER:
						array.put(reader.nextDouble());
						break;
					case BOOLEAN:
						array.put(reader.nextBoolean());
						break;
					case BEGIN_ARRAY:
						array.put(readJsonArray(reader));
						break;
					case BEGIN_OBJECT:
						array.put(readJsonObject(reader));
						break;
				}
			}
			reader.endArray();
			return array;
		} catch (JSONException e) {
			throw new IOException("parse json array fail", e);
		}
	}

	/**
	 * Applies the same conversions as readJsonArray to each member; null members are dropped.
	 */
	private static JSONObject readJsonObject(JsonReader reader) throws IOException {
		try {
			JSONObject object = new JSONObject();
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				switch (reader.peek()) {
					default:
						reader.skipValue();
						break;
					case STRING:
						object.putOpt(name, reader.nextString());
						break;
					case NUMBER:
						object.putOpt(name, reader.nextDouble());
						break;
					case BOOLEAN:
						object.putOpt(name, reader.nextBoolean());
						break;
					case BEGIN_ARRAY:
						object.putOpt(name, readJsonArray(reader));
						break;
					case BEGIN_OBJECT:
						object.putOpt(name, readJsonObject(reader));
						break;
				}
			}
			reader.endObject();
			return object;
		} catch (JSONException e) {
			throw new IOException("parse json object fail", e);
		}
	}

	/**
	 * A null input gives false. Any number other than zero counts as true, and text that is
	 * neither true, false (ignoring case) nor a number gives null.
	 */
	private static Boolean parseBoolean(final String value) {
		if (value == null) {
			return false;
		}
		String tn = value.toLowerCase();
		if (tn.equals("true")) {
			return true;
		} else if (tn.equals("false")) {
			return false;
		}
		try {
			double d = Double.valueOf(tn);
			return (!(d == 0.0));
		} catch (Exception ignore) {
		}
		//unknown
		return null;
	}
}
