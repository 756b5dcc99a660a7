/*
 * Writes typed values to a stream for ValueReader to read back. Raw int and byte writes sit beside
 * boxed, String, color and Bean writes, which DataOutputWriter accepts as null.
 */
package app.ui.listeners;

import com.dorsalia.instrument.bean.Bean;

import java.io.IOException;

interface ValueWriter {
    void writeByte(byte value) throws IOException;

    void writeInt(int value) throws IOException;

    void writeBean(Bean value) throws IOException;

    void writeBoolean(Boolean value) throws IOException;

    void writeDouble(Double value) throws IOException;

    void writeFloat(Float value) throws IOException;

    void writeInteger(Integer value) throws IOException;

    void writeLong(Long value) throws IOException;

    void writeString(String value) throws IOException;

    void writeValueType(ArgbColor value) throws IOException;
}
