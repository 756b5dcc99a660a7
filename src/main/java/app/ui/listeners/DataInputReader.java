/*
 * Decodes values from a DataInput in the layout that DataOutputWriter produces. Each nullable
 * value starts with a boolean flag read by hasValue: false means null and nothing more is read,
 * true means the payload follows. readInt and readByte read raw values with no flag. readBean
 * reads a class name and serialized text, then rebuilds the bean from them.
 */
package app.ui.listeners;

import com.dorsalia.instrument.bean.Bean;

import java.io.DataInput;
import java.io.IOException;

final class DataInputReader implements ValueReader {
    private final DataInput input;

    DataInputReader(DataInput input) {
        this.input = input;
    }

    @Override
    public final int readInt() throws IOException {
        return this.input.readInt();
    }

    @Override
    public final byte readByte() throws IOException {
        return this.input.readByte();
    }

    @Override
    public final String readString() throws IOException {
        // readUTF reads a two-byte length followed by modified UTF-8 bytes, as writeUTF writes
        // them.
        return hasValue() ? this.input.readUTF() : null;
    }

    @Override
    public final Integer readInteger() throws IOException {
        return hasValue() ? Integer.valueOf(this.input.readInt()) : null;
    }

    @Override
    public final Long readLong() throws IOException {
        return hasValue() ? Long.valueOf(this.input.readLong()) : null;
    }

    @Override
    public final Float readFloat() throws IOException {
        return hasValue() ? Float.valueOf(this.input.readFloat()) : null;
    }

    @Override
    public final Double readDouble() throws IOException {
        return hasValue() ? Double.valueOf(this.input.readDouble()) : null;
    }

    @Override
    public final Boolean readBoolean() throws IOException {
        return hasValue() ? Boolean.valueOf(this.input.readBoolean()) : null;
    }

    @Override
    public final ArgbColor readValueType() throws IOException {
        return hasValue() ? ArgbColor.of(this.input.readInt()) : null;
    }

    @Override
    public final Bean readBean() throws IOException {
        Bean bean = null;
        if (hasValue()) {
            // Both strings are read before the class is looked up, so a failed lookup still leaves
            // the input at the start of the next value.
            String className = this.input.readUTF();
            String data = this.input.readUTF();
            Class<? extends Bean> clazz = null;
            try {
                // asSubclass throws ClassCastException for a class that is not a Bean; that
                // exception and ClassNotFoundException both land in the catch below.
                clazz= (Class<? extends Bean>) Class.forName(className).asSubclass(Bean.class);
            } catch (Exception e) {
                // unknown or non-bean class: the bean stays null
            }
            if (clazz != null) {
                bean = (Bean) Bean.deserialize(data, clazz);
            }
        }
        return bean;
    }

    /**
     * Example: readInteger on the bytes 01 00 00 00 05 reads the flag as true and then 5; a single
     * 00 byte gives null.
     */
    private boolean hasValue() throws IOException {
        return this.input.readBoolean();
    }
}
