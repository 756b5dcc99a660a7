/*
 * Lenient flag shared by JsonReader and JsonWriter; Json.read and Json.write save it, force it on
 * and restore it.
 */
package app.ui.listeners;

public abstract interface Settable
{
  public abstract void setLenient(boolean lenient);

  public abstract boolean isLenient();
}
