/*
 * Wheel adapter over the integers minValue to maxValue inclusive, mapping each index to a value by
 * offset.
 */
package app.ui.listeners;

public final class NumericWheelAdapter implements WheelAdapter {

  private int maxValue;
  private int minValue;

  public NumericWheelAdapter() {
    // Default range 0..9, which is ten items.
    this(0, 9);
  }

  public NumericWheelAdapter(int minValue, int maxValue) {
    this.minValue = minValue;
    this.maxValue = maxValue;
  }

  @Override
  public final Object getItem(int index) {
    if (index >= 0 && index < getItemCount()) {
      return minValue + index;
    }
    // An out-of-range index yields 0 instead of an error.
    return 0;
  }

  @Override
  public final int getItemCount() {
    // Both ends count, so the range 1..30 gives 30 items.
    return maxValue - minValue + 1;
  }

  @Override
  public final int indexOf(Object o) {
    // No range check: the value 5 with a minimum of 1 gives index 4.
    return (Integer) o - minValue;
  }
}
