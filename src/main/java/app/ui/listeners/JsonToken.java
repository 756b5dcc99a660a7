/*
 * Lists token kinds, each with a fixed integer code; JsonWriterImpl writes these codes to its
 * sink, and token(int) maps a code back to its kind.
 */
package app.ui.listeners;

import android.support.annotation.Nullable;

public enum JsonToken
{
  BEGIN_ARRAY(1),
  END_ARRAY(2),
  BEGIN_OBJECT(3),
  END_OBJECT(4),
  NAME(5),
  STRING(6),
  NUMBER(7),
  BYTE(8),
  INTEGER(10),
  LONG(11),
  FLOAT(12),
  DOUBLE(13),
  BOOLEAN(14),
  NULL(15),
  END_DOCUMENT(16);

  public final int code;

  private JsonToken(int code)
  {
    this.code = code;
  }

  /**
   * Linear scan over all constants; a code no constant uses, such as 9, returns null.
   */
  @Nullable
  public static JsonToken token(int code)
  {
    JsonToken[] tokens = values();
    int count = tokens.length;
    for (int i = 0; i < count; i++)
    {
      JsonToken token = tokens[i];
      if (token.code == code)
        return token;
    }
    return null;
  }
}
