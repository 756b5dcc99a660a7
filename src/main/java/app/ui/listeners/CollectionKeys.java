/*
 * Checks cache namespace strings against a pattern built once for the platform's path separator.
 * It also copies the keys of SparseArray, LongSparseArray and ArrayMap into plain arrays.
 */
package app.ui.listeners;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;

import com.dorsalia.instrument.exception.FormatWrongException;

import java.io.File;
import java.util.regex.Pattern;

public final class CollectionKeys {
    private static Pattern namespacePattern;


    static {
        char seperator = File.separatorChar;
        // A backslash separator must itself be escaped inside the character class; any other
        // separator is placed after an escaping backslash by format.
        if (seperator == '\\') {
            namespacePattern = Pattern.compile("^[a-z0-9\\-_\\\\]+$");
        } else {
            namespacePattern = Pattern.compile(String.format("^[a-z0-9\\-_\\%c]+$", seperator));
        }
    }


    // 缓存命名检查
    static void checkNamespace(String namespace) {
        // Example with '/': "images/thumbs_2" passes, "Images" fails on the capital letter, and ""
        // fails because + needs at least one character.
        if (!namespacePattern.matcher(namespace).matches()) {
            throw new FormatWrongException(
                    "namespace must matches: /" + namespacePattern.pattern() + "/, " +
                            "but namespace is: \"" + namespace + '\"'
            );
        }
    }



    /**
     * Copies keys in the map's index order. An empty map returns the shared EMPTY_INTS constant,
     * not a new array.
     */
    @NonNull
    public static int[] keysOf(SparseArray map) {
        int s = map.size();
        if (s <= 0) {
            return EmptyArrays.EMPTY_INTS;
        }

        int i = 0;
        int[] keys = new int[s];
        while (i < s) {
            keys[i] = map.keyAt(i);
            i++;
        }

        return keys;
    }

    /**
     * Same index-order copy; an empty map returns the shared EMPTY_LONGS constant.
     */
    @NonNull
    public static long[] keysOf(LongSparseArray map) {
        int s = map.size();
        if (s <= 0) {
            return EmptyArrays.EMPTY_LONGS;
        }

        int i = 0;
        long[] keys = new long[s];
        while (i < s) {
            keys[i] = map.keyAt(i);
            i++;
        }

        return keys;
    }

    /**
     * Same copy for string keys; an empty map returns the shared EMPTY_STRINGS constant.
     */
    @NonNull
    public static String[] keysOf(ArrayMap<String, Object> map) {
        int s = map.size();
        if (s <= 0) {
            return EmptyArrays.EMPTY_STRINGS;
        }

        int i = 0;
        String[] keys = new String[s];
        while (i < s) {
            keys[i] = map.keyAt(i);
            i++;
        }

        return keys;
    }
}
