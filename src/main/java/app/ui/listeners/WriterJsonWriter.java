package app.ui.listeners;

import java.io.IOException;
import java.io.Writer;

/**
 * JsonWriter that writes JSON text through Gson's stream writer.
 */
final class WriterJsonWriter implements JsonWriter {

    private final com.google.gson.stream.JsonWriter writer;

    WriterJsonWriter(Writer out) {
        writer = new com.google.gson.stream.JsonWriter(out);
    }

    @Override
    public void setIndent(String indent) {
        writer.setIndent(indent);
    }

    @Override
    public void setLenient(boolean lenient) {
        writer.setLenient(lenient);
    }

    @Override
    public boolean isLenient() {
        return writer.isLenient();
    }

    @Override
    public void setHtmlSafe(boolean htmlSafe) {
        writer.setHtmlSafe(htmlSafe);
    }

    @Override
    public boolean isHtmlSafe() {
        return writer.isHtmlSafe();
    }

    @Override
    public void setSerializeNulls(boolean serializeNulls) {
        writer.setSerializeNulls(serializeNulls);
    }

    @Override
    public boolean getSerializeNulls() {
        return writer.getSerializeNulls();
    }

    @Override
    public JsonWriter name(String name) {
        try {
            writer.name(name);
        } catch (IOException e) {
            throw new JsonException(e);
        }
        return this;
    }

    @Override
    public JsonWriter valueString(String value) throws IOException {
        writer.value(value);
        return this;
    }

    @Override
    public JsonWriter valueLong(long value) throws IOException {
        writer.value(value);
        return this;
    }

    @Override
    public JsonWriter valueBoolean(Boolean value) throws IOException {
        writer.value(value);
        return this;
    }

    @Override
    public JsonWriter valueNumber(Number value) throws IOException {
        writer.value(value);
        return this;
    }

    @Override
    public JsonWriter nullValue() throws IOException {
        writer.nullValue();
        return this;
    }

    @Override
    public JsonWriter beginArray() throws IOException {
        writer.beginArray();
        return this;
    }

    @Override
    public JsonWriter endArray() throws IOException {
        writer.endArray();
        return this;
    }

    @Override
    public JsonWriter beginObject() throws IOException {
        writer.beginObject();
        return this;
    }

    @Override
    public JsonWriter endObject() throws IOException {
        writer.endObject();
        return this;
    }

    @Override
    public void flush() throws IOException {
        writer.flush();
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }
}
