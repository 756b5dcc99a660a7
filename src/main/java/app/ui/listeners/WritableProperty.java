/*
 * Writer side of a property: setValue assigns a value, and readValue lets a custom property read
 * itself from the reader at the given token.
 */
package app.ui.listeners;

public abstract interface WritableProperty extends Property
{
  public abstract void setValue(Object bean, Object value);

  public abstract void readValue(Object bean, JsonReader reader, JsonToken token);
}
