package app.ui.listeners;

/**
 * Pairs a value with a flag telling whether it was skipped. Example: {value: 5, isSkipped: false}.
 */
final class SkippableValue
{
  final boolean skipped;
  final Object value;

  SkippableValue(Object paramObject, boolean paramBoolean)
  {
    value = paramObject;
    skipped = paramBoolean;
  }

  public final String toString()
  {
    return "{value: " + value + ", isSkipped: " + skipped + "}";
  }
}
