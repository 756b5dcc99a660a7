/*
 * Decodes one value from a ValueReader by reading a type byte and then the payload it selects. It
 * builds boxed scalars, colors, beans, primitive or object arrays, or SparseArray, LongSparseArray
 * and ArrayMap containers. readValue dispatches on the tag and calls itself for each container
 * value, so containers can hold any tagged value. readArray handles tag 9 using its own
 * element-type byte and length.
 */
package app.ui.listeners;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;

import com.dorsalia.instrument.bean.Bean;

import java.io.IOException;

/**
 * Type codes: 0/-1 empty, 1 String, 2 Integer, 3 Long, 4 Float, 5 Double, 6 Boolean,
 * 7 {@link ArgbColor}, 8 {@link Bean}, 9 array, 10 SparseArray, 11 LongSparseArray, 12 ArrayMap
 */
final class TypedValueReader {

    /**
     * An empty tag returns null without reading further. An unknown tag also returns null, and
     * nothing after the tag byte is read.
     */
    static Object readValue(ValueReader reader) throws IOException {
        Object dest = null;
        byte type = reader.readByte();
        if (isEmptyType(type)) {
            return dest;
        }
        switch (type) {
            case 1:
                dest = reader.readString();
                break;
            case 2:
                dest = reader.readInteger();
                break;
            case 3:
                dest = reader.readLong();
                break;
            case 4:
                dest = reader.readFloat();
                break;
            case 5:
                dest = reader.readDouble();
                break;
            case 6:
                dest = reader.readBoolean();
                break;
            case 7:
                // Tag 7 is read through readValueType, the counterpart of the writer's
                // writeValueType for a single color.
                dest = reader.readValueType();
                break;
            case 8:
                dest = reader.readBean();
                break;
            case 9:
                dest = readArray(reader);
                break;
            case 10:
                // Collection layout is an int sparseCount, then sparseCount key/value pairs. Each value is
                // itself a tagged value read by recursion, so collections can nest.
                int sparseCount = reader.readInt();
                // The count only sets the initial capacity; keys are still inserted one by one.
                SparseArray<Object> sparseArray = new SparseArray<>(sparseCount);
                dest = sparseArray;
                for (int i = 0; i < sparseCount; i++) {
                    Integer key = reader.readInteger();
                    // A null key skips the put and the recursive value read for that entry.
                    if (key != null) sparseArray.put(key, readValue(reader));
                }
                break;
            case 11:
                int longSparseCount = reader.readInt();
                LongSparseArray<Object> longSparseArray = new LongSparseArray<>(longSparseCount);
                dest = longSparseArray;
                for (int i = 0; i < longSparseCount; i++) {
                    Long key = reader.readLong();
                    if (key != null) longSparseArray.put(key, readValue(reader));
                }
                break;
            case 12:
                int mapSize = reader.readInt();
                // Map entries are rebuilt by key, so the order in which they were written does not
                // matter.
                ArrayMap<String, Object> map = new ArrayMap<>(mapSize);
                dest = map;
                for (int i = 0; i < mapSize; i++) {
                    String key = reader.readString();
                    if (key != null) map.put(key, readValue(reader));
                }
                break;
        }
        return dest;
    }

    /**
     * The layout is an element-type byte, an int length, then that many elements with no tag of
     * their own. An empty element type or a length of -1 returns null, which is how the writer
     * marks array types it has no code for.
     */
    private static Object readArray(ValueReader reader) throws IOException {
        Object dest = null;
        byte elementType = reader.readByte();
        int size = reader.readInt();
        if (isEmptyType(elementType) || size == -1) return dest;
        switch (elementType) {
            case 2:
                // Numeric and boolean element types become primitive arrays, with null elements
                // stored as zero or false. For example, an Integer[] written as {3, null} reads
                // back as int[] {3, 0}.
                dest = new int[size];
                for (int i = 0; i < size; i++) {
                    Integer value = reader.readInteger();
                    if (value == null) ((int[]) dest)[i] = 0;
                    else ((int[]) dest)[i] = value;
                }
                break;
            case 3:
                dest = new long[size];
                for (int i = 0; i < size; i++) {
                    Long value = reader.readLong();
                    if (value == null) ((long[]) dest)[i] = 0L;
                    else ((long[]) dest)[i] = value;
                }
                break;
            case 4:
                dest = new float[size];
                for (int i = 0; i < size; i++) {
                    Float value = reader.readFloat();
                    if (value == null) ((float[]) dest)[i] = 0;
                    else ((float[]) dest)[i] = value;
                }
                break;
            case 5:
                dest = new double[size];
                for (int i = 0; i < size; i++) {
                    Double value = reader.readDouble();
                    if (value == null) ((double[]) dest)[i] = 0;
                    else ((double[]) dest)[i] = value;
                }
                break;
            case 6:
                dest = new boolean[size];
                for (int i = 0; i < size; i++) {
                    Boolean value = reader.readBoolean();
                    if (value == null) ((boolean[]) dest)[i] = false;
                    else ((boolean[]) dest)[i] = value;
                }
                break;
            case 7:
                dest = new ArgbColor[size];
                // Each color element is read as an int and rebuilt with ArgbColor.of; a null int
                // leaves a null entry.
                for (int i = 0; i < size; i++) {
                    Integer value = reader.readInteger();
                    if (value == null) ((ArgbColor[]) dest)[i] = null;
                    else ((ArgbColor[]) dest)[i] = ArgbColor.of(value);
                }
                break;
            case 1:
                // String and Bean elements are kept exactly as the reader returns them, nulls
                // included.
                dest = new String[size];
                for (int i = 0; i < size; i++)
                    ((String[]) dest)[i] = reader.readString();
                break;
            case 8:
                dest = new Bean[size];
                for (int i = 0; i < size; i++)
                    ((Bean[]) dest)[i] = reader.readBean();
                break;
        }
        // An element type with no case leaves dest null, and none of its elements are read.
        return dest;
    }

    private static boolean isEmptyType(byte type) {
        // 0 is what the writer emits for null, and -1 is what it emits for values or arrays it has
        // no code for.
        return type == -1 || type == 0;
    }
}
