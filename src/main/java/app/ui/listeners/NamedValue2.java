/*
 * Holds a name and a value set in the constructor and exposes them read-only through
 * NamedValueHolder.
 */
package app.ui.listeners;

public final class NamedValue2 implements NamedValueHolder {

  private String name;
  private String value;

  @Override
  public final String getName() {
    return name;
  }

  @Override
  public final String getValue() {
    return value;
  }

  /**
   * @param name 名字
   * @param value 值
   */
  public NamedValue2(String name, String value) {
    // Neither argument is checked, so either may be null.
    this.name = name;
    this.value = value;
  }
}
