package app.ui.listeners;

import java.io.Closeable;
import java.io.Flushable;

/**
 * Byte-level target for JsonWriterImpl, which writes token codes through writeInt.
 */
public abstract interface JsonSink extends Closeable, Flushable
{
  public abstract void writeInt(int paramInt);

  public abstract void writeLong(long paramLong);

  public abstract void writeString(String paramString);

  public abstract void writeBoolean(boolean paramBoolean);
}
