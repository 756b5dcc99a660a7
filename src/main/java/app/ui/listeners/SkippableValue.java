/*
 * Immutable pair of a value and a flag saying whether it was skipped; toString shows both, for
 * example "{value: 5, isSkipped: false}".
 */
package app.ui.listeners;

final class SkippableValue
{
  final boolean skipped;
  final Object value;

  SkippableValue(Object value, boolean skipped)
  {
    this.value = value;
    this.skipped = skipped;
  }

  public final String toString()
  {
    return "{value: " + value + ", isSkipped: " + skipped + "}";
  }
}
