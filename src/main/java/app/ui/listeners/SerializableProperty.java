/*
 * Reader side of a property: getValue for plain values, writeValue for custom properties that
 * write themselves.
 */
package app.ui.listeners;

public abstract interface SerializableProperty extends Property
{
  public abstract Object getValue(Object bean);

  public abstract void writeValue(Object bean, JsonWriter writer);
}
