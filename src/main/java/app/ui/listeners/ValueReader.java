/*
 * Reads typed values from a stream as the counterpart of ValueWriter; callers must read them in
 * the order in which they were written.
 */
package app.ui.listeners;

import com.dorsalia.instrument.bean.Bean;

import java.io.IOException;

interface ValueReader {
    int readInt() throws IOException;

    byte readByte() throws IOException;

    String readString() throws IOException;

    Integer readInteger() throws IOException;

    Long readLong() throws IOException;

    Float readFloat() throws IOException;

    Double readDouble() throws IOException;

    Boolean readBoolean() throws IOException;

    ArgbColor readValueType() throws IOException;

    Bean readBean() throws IOException;
}
