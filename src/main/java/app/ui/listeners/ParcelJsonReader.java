package app.ui.listeners;

import java.io.IOException;

/**
 * Reads back the token stream that JsonWriterImpl writes: an int token code, then its payload
 * (NAME, STRING, NUMBER: a string; LONG: a long; BOOLEAN: an int). LONG is reported as NUMBER.
 * After the one top-level value the reader is at END_DOCUMENT and reads no further.
 */
final class ParcelJsonReader implements JsonReader {

    private final JsonScalarReader in;
    private JsonToken peeked;
    private String peekedString;
    private boolean peekedBoolean;
    private int depth;
    private boolean done;
    private boolean lenient;

    ParcelJsonReader(JsonScalarReader in) {
        this.in = in;
    }

    @Override
    public void setLenient(boolean lenient) {
        this.lenient = lenient;
    }

    @Override
    public boolean isLenient() {
        return lenient;
    }

    @Override
    public JsonToken peek() throws IOException {
        if (peeked != null) {
            return peeked;
        }
        if (done) {
            return peeked = JsonToken.END_DOCUMENT;
        }
        JsonToken token = JsonToken.token(in.asInt());
        if (token == null) {
            throw new IOException("unknown token");
        }
        switch (token) {
            case NAME:
            case STRING:
            case NUMBER:
                peekedString = in.asString();
                break;
            case LONG:
                peekedString = Long.toString(in.asLong());
                token = JsonToken.NUMBER;
                break;
            case BOOLEAN:
                peekedBoolean = in.asBoolean();
                break;
            default:
                break;
        }
        return peeked = token;
    }

    private void consume(JsonToken expected) throws IOException {
        JsonToken token = peek();
        if (expected != null && token != expected) {
            throw new IllegalStateException("Expected " + expected + " but was " + token);
        }
        if (token == JsonToken.END_DOCUMENT) {
            throw new IllegalStateException("End of document");
        }
        peeked = null;
        switch (token) {
            case BEGIN_ARRAY:
            case BEGIN_OBJECT:
                depth++;
                break;
            case END_ARRAY:
            case END_OBJECT:
                depth--;
                done = depth == 0;
                break;
            case NAME:
                break;
            default:
                done = depth == 0;
                break;
        }
    }

    @Override
    public void beginArray() throws IOException {
        consume(JsonToken.BEGIN_ARRAY);
    }

    @Override
    public void endArray() throws IOException {
        consume(JsonToken.END_ARRAY);
    }

    @Override
    public void beginObject() throws IOException {
        consume(JsonToken.BEGIN_OBJECT);
    }

    @Override
    public void endObject() throws IOException {
        consume(JsonToken.END_OBJECT);
    }

    @Override
    public boolean hasNext() throws IOException {
        JsonToken token = peek();
        return token != JsonToken.END_ARRAY && token != JsonToken.END_OBJECT && token != JsonToken.END_DOCUMENT;
    }

    @Override
    public String nextName() throws IOException {
        consume(JsonToken.NAME);
        return peekedString;
    }

    @Override
    public String nextString() throws IOException {
        JsonToken token = peek();
        if (token != JsonToken.STRING && token != JsonToken.NUMBER) {
            throw new IllegalStateException("Expected a string but was " + token);
        }
        consume(token);
        return peekedString;
    }

    @Override
    public boolean nextBoolean() throws IOException {
        consume(JsonToken.BOOLEAN);
        return peekedBoolean;
    }

    @Override
    public void nextNull() throws IOException {
        consume(JsonToken.NULL);
    }

    @Override
    public double nextDouble() throws IOException {
        return Double.parseDouble(nextString());
    }

    @Override
    public long nextLong() throws IOException {
        String value = nextString();
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            double d = Double.parseDouble(value);
            if ((long) d != d) {
                throw e;
            }
            return (long) d;
        }
    }

    @Override
    public int nextInt() throws IOException {
        long value = nextLong();
        if ((int) value != value) {
            throw new NumberFormatException("Expected an int but was " + value);
        }
        return (int) value;
    }

    @Override
    public void skipValue() throws IOException {
        int level = 0;
        do {
            JsonToken token = peek();
            if (token == JsonToken.BEGIN_ARRAY || token == JsonToken.BEGIN_OBJECT) {
                level++;
            } else if (token == JsonToken.END_ARRAY || token == JsonToken.END_OBJECT) {
                level--;
            }
            consume(null);
        } while (level > 0);
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
