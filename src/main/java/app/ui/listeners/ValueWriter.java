package app.ui.listeners;

import com.dorsalia.instrument.bean.Bean;

import java.io.IOException;

/**
 * Each write must be matched by the ValueReader read of the same type, in the same order.
 */
interface ValueWriter {
    void write(byte value) throws IOException;

    void write(int value) throws IOException;

    void write(Bean value) throws IOException;

    void write(Boolean value) throws IOException;

    void write(Double value) throws IOException;

    void write(Float value) throws IOException;

    void write(Integer value) throws IOException;

    void write(Long value) throws IOException;

    void write(String value) throws IOException;

    void write(ArgbColor value) throws IOException;
}
