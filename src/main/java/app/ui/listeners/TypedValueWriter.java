/*
 * Encodes a value into a ValueWriter as a type byte and payload matching TypedValueReader,
 * recursing into SparseArray, LongSparseArray and ArrayMap values. writeValue handles null,
 * containers and arrays itself and passes everything else to writeTyped, which picks the scalar
 * tag. writeTypedValue writes the payload for a given tag and is shared by scalars and array
 * elements.
 */
package app.ui.listeners;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;

import com.dorsalia.instrument.bean.Bean;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * Writes values with the type codes read by {@link TypedValueReader}.
 */
final class TypedValueWriter {

    /**
     * Writes a type byte, then the payload. Null is the single byte 0. Containers are checked
     * before arrays, and arrays before scalars; the same tag codes are read by TypedValueReader.
     */
    static void writeValue(ValueWriter writer, Object value) throws IOException {
        if (value == null) {
            writer.writeByte((byte) 0);
            return;
        }

        // Keys are written as boxed Integers in the array's ascending key order. Each value is
        // written as a full tagged value, so nested containers follow inline in the stream.
        if (value instanceof SparseArray) {
            SparseArray<Object> src = (SparseArray<Object>) value;
            int length = src.size();
            writer.writeByte((byte) 10);
            writer.writeInt(length);
            for (int i = 0; i < length; ++i) {
                writer.writeInteger(src.keyAt(i));
                writeValue(writer, src.valueAt(i));
            }
            return;
        }

        if (value instanceof LongSparseArray) {
            LongSparseArray<Object> src = (LongSparseArray<Object>) value;
            int length = src.size();
            writer.writeByte((byte) 11);
            writer.writeInt(length);
            for (int i = 0; i < length; ++i) {
                // Long keys also come in ascending order, each followed by its fully tagged value.
                writer.writeLong(src.keyAt(i));
                writeValue(writer, src.valueAt(i));
            }
            return;
        }

        if (value instanceof ArrayMap) {
            final ArrayMap<String, Object> map = (ArrayMap<String, Object>) value;
            final int size = map.size();
            writer.writeByte((byte) 12);
            writer.writeInt(size);
            Set<Map.Entry<String, Object>> entries = map.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                // Keys are written as strings in the map's iteration order. The reader rebuilds
                // the map by key, so that order does not affect the result.
                writer.writeString(entry.getKey().toString());
                writeValue(writer, entry.getValue());
            }
            return;
        }

        if (value.getClass().isArray()) {
            // type stays -1 when no element class matches. isArrayObject stays true for boxed,
            // String, ArgbColor and Bean arrays, which are walked as Object[].
            byte type = -1;
            boolean isArrayObject = true;
            if (value instanceof int[]) {
                type = 2;
                isArrayObject = false;
            } else if (value instanceof Integer[]) {
                // Integer[] shares tag 2 with int[], so it reads back as int[], with null elements
                // becoming 0.
                type = 2;
            } else if (value instanceof long[]) {
                type = 3;
                isArrayObject = false;
            } else if (value instanceof Long[]) {
                type = 3;
            } else if (value instanceof float[]) {
                type = 4;
                isArrayObject = false;
            } else if (value instanceof Float[]) {
                type = 4;
            } else if (value instanceof double[]) {
                type = 5;
                isArrayObject = false;
            } else if (value instanceof Double[]) {
                type = 5;
            } else if (value instanceof boolean[]) {
                type = 6;
                isArrayObject = false;
            } else if (value instanceof Boolean[]) {
                type = 6;
            } else if (value instanceof String[]) {
                type = 1;
            } else if (value instanceof ArgbColor[]) {
                type = 7;
            } else if (value instanceof Bean[]) {
                type = 8;
            }

            // An array type with no listed code, such as Object[], writes the 9 tag, the byte -1
            // and the length -1, which the reader takes as a null array.
            if (type == -1 || type == 0) {
                writer.writeByte((byte) 9);
                writer.writeByte(type);
                writer.writeInt(-1);
                return;
            }

            writer.writeByte((byte) 9);
            writer.writeByte(type);
            // The element-type byte and the int length come before the elements in both branches,
            // matching the order readArray reads them.
            if (isArrayObject) {
                final Object[] objectArray = (Object[]) value;
                final int length = objectArray.length;
                writer.writeInt(length);
                for (Object element : objectArray) {
                    // Elements get no tag byte of their own; each is written with the array's tag,
                    // and a null element is passed as is to that tag's payload writer.
                    writeTypedValue(writer, type, element);
                }
            } else {
                switch (type) {
                    case 2: {
                        int[] source = (int[]) value;
                        final int length = source.length;
                        writer.writeInt(length);
                        for (int element : source) {
                            // Primitive elements are boxed on the way into writeTypedValue, so an
                            // int 7 is written by writeInteger just as an Integer 7 would be.
                            writeTypedValue(writer, type, element);
                        }
                        break;

                    }
                    case 3: {
                        long[] source = (long[]) value;
                        final int length = source.length;
                        writer.writeInt(length);
                        for (long element : source) {
                            writeTypedValue(writer, type, element);
                        }
                        break;
                    }
                    case 4: {
                        float[] source = (float[]) value;
                        final int length = source.length;
                        writer.writeInt(length);
                        for (float element : source) {
                            writeTypedValue(writer, type, element);
                        }
                        break;

                    }
                    case 5: {
                        double[] source = (double[]) value;
                        final int length = source.length;
                        writer.writeInt(length);
                        for (double element : source) {
                            writeTypedValue(writer, type, element);
                        }
                        break;

                    }
                    case 6: {
                        boolean[] source = (boolean[]) value;
                        final int length = source.length;
                        writer.writeInt(length);
                        for (boolean element : source) {
                            writeTypedValue(writer, type, element);
                        }
                        break;
                    }
                }
            }
            return;
        }
        // What remains is not null, not a container and not an array, so it is a scalar or an
        // unsupported type.
        writeTyped(writer, value);
    }

    private static void writeTyped(ValueWriter writer, Object value) throws IOException {
        byte type;
        // writeValue never passes null here because it writes 0 first; if null did arrive, it
        // would get tag 0 with no payload.
        if (value == null) {
            type = 0;
        } else if (value instanceof String) {
            type = 1;
        } else if (value instanceof Integer) {
            type = 2;
        } else if (value instanceof Long) {
            type = 3;
        } else if (value instanceof Float) {
            type = 4;
        } else if (value instanceof Double) {
            type = 5;
        } else if (value instanceof Boolean) {
            type = 6;
        } else if (value instanceof ArgbColor) {
            type = 7;
        } else if (value instanceof Bean) {
            type = 8;
        } else {
            // An unsupported class gets tag -1 and no payload, since writeTypedValue has no case
            // for -1. For example, a java.util.Date becomes the single byte -1 and reads back as
            // null.
            type = -1;
        }
        writer.writeByte(type);
        writeTypedValue(writer, type, value);
    }

    private static void writeTypedValue(ValueWriter writer, byte type, Object value) throws IOException {
        // Tags without a case, 0 and -1, write nothing, so the tag byte alone stands for the
        // value.
        switch (type) {
            case 1:
                writer.writeString((String) value);
                return;
            case 2:
                writer.writeInteger((Integer) value);
                return;
            case 3:
                writer.writeLong((Long) value);
                return;
            case 4:
                writer.writeFloat((Float) value);
                return;
            case 5:
                writer.writeDouble((Double) value);
                return;
            case 6:
                writer.writeBoolean((Boolean) value);
                return;
            case 7:
                // Single colors go through writeValueType, which the reader undoes with
                // readValueType for tag 7.
                writer.writeValueType((ArgbColor) value);
                return;
            case 8:
                writer.writeBean((Bean) value);
                return;
        }
    }
}
