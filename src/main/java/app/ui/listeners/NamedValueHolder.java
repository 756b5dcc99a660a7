package app.ui.listeners;

/** A {name, value} pair, as NamedValue and NamedValue2 hold it. */
public interface NamedValueHolder {

    String getName();

    String getValue();
}
