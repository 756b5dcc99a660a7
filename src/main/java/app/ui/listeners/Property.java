/*
 * Read-only description common to every bean property: its JSON name, Java type, custom flag and
 * declared subtypes.
 */
package app.ui.listeners;

import java.util.Iterator;

public abstract interface Property
{
  public abstract boolean isCustom();

  public abstract String getName();

  public abstract Class getType();

  public abstract Iterator<Class> subtypeIterator();
}
