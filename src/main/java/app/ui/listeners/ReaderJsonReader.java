package app.ui.listeners;

import java.io.IOException;
import java.io.Reader;

/**
 * JsonReader over JSON text, read by Gson's stream reader.
 */
final class ReaderJsonReader implements JsonReader {

    private final com.google.gson.stream.JsonReader reader;

    ReaderJsonReader(Reader in) {
        reader = new com.google.gson.stream.JsonReader(in);
    }

    @Override
    public void setLenient(boolean lenient) {
        reader.setLenient(lenient);
    }

    @Override
    public boolean isLenient() {
        return reader.isLenient();
    }

    @Override
    public void beginArray() throws IOException {
        reader.beginArray();
    }

    @Override
    public void endArray() throws IOException {
        reader.endArray();
    }

    @Override
    public void beginObject() throws IOException {
        reader.beginObject();
    }

    @Override
    public void endObject() throws IOException {
        reader.endObject();
    }

    @Override
    public boolean hasNext() throws IOException {
        return reader.hasNext();
    }

    @Override
    public JsonToken peek() throws IOException {
        return JsonToken.valueOf(reader.peek().name());
    }

    @Override
    public String nextString() throws IOException {
        return reader.nextString();
    }

    @Override
    public String nextName() throws IOException {
        return reader.nextName();
    }

    @Override
    public boolean nextBoolean() throws IOException {
        return reader.nextBoolean();
    }

    @Override
    public void nextNull() throws IOException {
        reader.nextNull();
    }

    @Override
    public double nextDouble() throws IOException {
        return reader.nextDouble();
    }

    @Override
    public long nextLong() throws IOException {
        return reader.nextLong();
    }

    @Override
    public int nextInt() throws IOException {
        return reader.nextInt();
    }

    @Override
    public void skipValue() throws IOException {
        reader.skipValue();
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
