/*
 * Writes JSON to a JsonSink as a compact token stream, not text: each token's integer code, then
 * its payload (string, long, boolean or numeric text). A ScopeStack tracks nesting with these
 * states: 1 empty array, 2 non-empty array, 3 empty object, 4 name written and awaiting its value,
 * 5 non-empty object, 6 empty document, 7 document holding its one top-level value. A member name
 * waits in deferredName until its value arrives, which lets nullValue drop the pair. Indent,
 * lenient and html-safe settings are accepted but ignored.
 */
package app.ui.listeners;

import java.io.IOException;

final class JsonWriterImpl implements JsonWriter
{
  private String deferredName;
  private final JsonSink sink;
  private final ScopeStack stack = new ScopeStack((byte) 0);

  /**
   * setLenient does not change this field, so it stays false and valueNumber rejects NaN and
   * infinities.
   */
  private boolean lenient = false;

  private boolean serializeNulls = true;

  JsonWriterImpl(JsonSink sink)
  {
    // Starts in the empty-document state 6, so exactly one top-level value is allowed.
    stack.push(6);
    if (sink == null)
      throw new NullPointerException("output == null");
    this.sink = sink;
  }

  public final void setIndent(String indent)
  {
  }

  public final void setLenient(boolean lenient)
  {
  }

  /**
   * Always false, so Json.write restores false here whatever it set.
   */
  public final boolean isLenient()
  {
    return false;
  }

  public final void setHtmlSafe(boolean htmlSafe)
  {
  }

  public final boolean isHtmlSafe()
  {
    return false;
  }

  public final void setSerializeNulls(boolean serializeNulls)
  {
    this.serializeNulls = serializeNulls;
  }

  public final boolean getSerializeNulls()
  {
    return serializeNulls;
  }

  public final JsonWriter beginArray()
  {
    writeToken(JsonToken.BEGIN_ARRAY);
    // The open token is written before the push, so beforeValue advances the enclosing scope, not
    // the new array.
    stack.push(1);
    return this;
  }

  public final JsonWriter endArray()
  {
    return closeScope(1, 2, JsonToken.END_ARRAY);
  }

  public final JsonWriter beginObject()
  {
    writeToken(JsonToken.BEGIN_OBJECT);
    stack.push(3);
    return this;
  }

  public final JsonWriter endObject()
  {
    return closeScope(3, 5, JsonToken.END_OBJECT);
  }

  /**
   * Serves both endArray and endObject: the top must be the empty or non-empty state of the kind
   * being closed, and no name may be pending. For example, beginObject, name("a"), endObject
   * throws "Dangling name: a". No beforeValue call is needed, because the parent scope already
   * advanced when the open token was written.
   */
  private JsonWriter closeScope(int emptyScope, int nonEmptyScope, JsonToken closeToken)
  {
    int scope = stack.peek();
    if ((scope != nonEmptyScope) && (scope != emptyScope))
      throw new IllegalStateException("Nesting problem.");
    if (deferredName != null)
      throw new IllegalStateException("Dangling name: " + deferredName);
    stack.pop();
    sink.writeInt(closeToken.code);
    return this;
  }

  public final JsonWriter name(String name)
  {
    if (name == null)
      throw new NullPointerException("name == null");
    // Two names in a row throw; a name outside an object is caught later, in writeDeferredName.
    if (deferredName != null)
      throw new IllegalStateException("name is settled");
    // The stack is empty only after close has cleared it.
    if (stack.size() == 0)
      throw new IllegalStateException("JsonWriter is closed.");
    deferredName = name;
    return this;
  }

  private void writeDeferredName()
  {
    if (deferredName != null)
    {
      int scope = stack.peek();
      if ((scope != 5) && (scope != 3))
        throw new IllegalStateException("Nesting problem.");
      // State 4 lets the coming beforeValue move the object to 5; the payload is the NAME code
      // followed by the name string.
      stack.replaceTop(4);
      sink.writeInt(JsonToken.NAME.code);
      writeString(deferredName);
      deferredName = null;
    }
  }

  public final JsonWriter valueString(String value)
  {
    if (value == null)
      return nullValue();
    writeToken(JsonToken.STRING);
    writeString(value);
    return this;
  }

  public final JsonWriter nullValue()
  {
    // With serializeNulls false, a pending name is discarded along with the null and nothing is
    // written, so name("x").nullValue() leaves the object as if x were absent. With no pending
    // name, as for an array element or a top-level value, the null is always written.
    if (deferredName != null)
    {
      if (serializeNulls)
      {
        writeDeferredName();
      }
      else
      {
        deferredName = null;
        return this;
      }
    }
    beforeValue();
    sink.writeInt(JsonToken.NULL.code);
    return this;
  }

  /**
   * Order matters: the pending name must be written first, because beforeValue needs state 4 to
   * advance the object to 5.
   */
  private void writeToken(JsonToken token)
  {
    writeDeferredName();
    beforeValue();
    sink.writeInt(token.code);
  }

  public final JsonWriter valueBoolean(Boolean value)
  {
    if (value == null)
      return nullValue();
    writeToken(JsonToken.BOOLEAN);
    sink.writeBoolean(value.booleanValue());
    return this;
  }

  public final JsonWriter valueLong(long value)
  {
    writeToken(JsonToken.LONG);
    sink.writeLong(value);
    return this;
  }

  public final JsonWriter valueNumber(Number value)
  {
    if (value == null)
      return nullValue();
    String text = value.toString();
    // Detection relies on the number's toString text, which is how Double and Float render their
    // non-finite values.
    int nonFinite = (text.equals("-Infinity")) || (text.equals("Infinity")) || (text.equals("NaN")) ? 1 : 0;
    if ((!lenient) && (nonFinite != 0))
      throw new IllegalArgumentException("Numeric values must be finite, but was " + value);
    writeToken(JsonToken.NUMBER);
    // Arbitrary numbers travel as their decimal text under NUMBER, while valueLong sends LONG with
    // a binary long payload.
    sink.writeString(text);
    return this;
  }

  public final void flush()
    throws IOException
  {
    // Flushing after close throws, because close empties the stack.
    if (stack.size() == 0)
      throw new IllegalStateException("JsonWriter is closed.");
    sink.flush();
  }

  public final void close()
    throws IOException
  {
    int depth = stack.size();
    // Close succeeds only when the stack is empty (already closed) or holds a completed document
    // in state 7; anything else is "Incomplete document". For example, beginArray then close
    // leaves depth 2 and throws. A second close finds depth 0 and flushes and closes the sink
    // again.
    if ((depth <= 1) && ((depth != 1) || (stack.peek() == 7)))
    {
      stack.clear();
      sink.flush();
      sink.close();
      return;
    }
    throw new IOException("Incomplete document");
  }

  private void writeString(String value)
  {
    sink.writeString(value);
  }

  // Moves the current scope (array, name, document) to its state after a value was written.
  private void beforeValue()
  {
    switch (stack.peek())
    {
    case 1:
      stack.replaceTop(2);
      return;
    case 2:
      return;
    case 4:
      stack.replaceTop(5);
      return;
    case 6:
      stack.replaceTop(7);
      return;
    case 7:
      throw new IllegalStateException("JSON must have only one top-level value.");
    // States 3 and 5 land here, so a value written inside an object without a preceding name
    // throws.
    default:
      throw new IllegalStateException("Nesting problem.");
    }
  }
}
