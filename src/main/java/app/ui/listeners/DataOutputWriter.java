/*
 * Encodes values onto a DataOutput in the layout that DataInputReader reads back. writePresence
 * puts a flag before each boxed, String, color and bean value, so null costs one byte and its
 * payload is skipped. writeInt and writeByte write raw primitives with no flag. The reader must
 * call the matching methods in the same order, since nothing in the stream names the types.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.os.Build;

import com.dorsalia.instrument.bean.Bean;

import java.io.DataOutput;
import java.io.IOException;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
final class DataOutputWriter implements ValueWriter {
    private final DataOutput output;

    DataOutputWriter(DataOutput output) {
        this.output = output;
    }

    @Override
    public final void writeInt(int value) throws IOException {
        this.output.writeInt(value);
    }

    @Override
    public final void writeByte(byte value) throws IOException {
        this.output.writeByte(value);
    }

    @Override
    public final void writeString(String value) throws IOException {
        if (writePresence(value)) {
            // writeUTF throws UTFDataFormatException, an IOException, when the encoded string
            // exceeds 65535 bytes.
            this.output.writeUTF(value);
        }
    }

    @Override
    public final void writeInteger(Integer value) throws IOException {
        if (writePresence(value)) {
            // Example: writeInteger(5) writes 01 and then 00 00 00 05, five bytes in all;
            // writeInteger(null) writes only 00.
            this.output.writeInt(value.intValue());
        }
    }

    @Override
    public final void writeLong(Long value) throws IOException {
        if (writePresence(value)) {
            this.output.writeLong(value.longValue());
        }
    }

    @Override
    public final void writeFloat(Float value) throws IOException {
        if (writePresence(value)) {
            this.output.writeFloat(value.floatValue());
        }
    }

    @Override
    public final void writeDouble(Double value) throws IOException {
        if (writePresence(value)) {
            this.output.writeDouble(value.doubleValue());
        }
    }

    @Override
    public final void writeBoolean(Boolean value) throws IOException {
        if (writePresence(value)) {
            this.output.writeBoolean(value.booleanValue());
        }
    }

    @Override
    public final void writeValueType(ArgbColor value) throws IOException {
        if (writePresence(value)) {
            // Only the packed argb int is stored; ArgbColor.of rebuilds the color when it is read.
            this.output.writeInt(value.argb);
        }
    }

    @Override
    public final void writeBean(Bean value) throws IOException {
        if (writePresence(value)) {
            // The runtime class name is stored so that the reader can find the concrete Bean class
            // to pass to deserialize.
            this.output.writeUTF(value.getClass().getName());
            this.output.writeUTF(value.serialize());
        }
    }

    /**
     * Writes true or false as a single byte and tells the caller whether to write the payload.
     */
    private boolean writePresence(Object value) throws IOException {
        boolean present = true;
        if (value == null) {
            present = false;
        }
        this.output.writeBoolean(present);
        return present;
    }
}
