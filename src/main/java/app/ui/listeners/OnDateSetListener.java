/*
 * Declares no methods; PickerDialog holds one as its result listener.
 */
package app.ui.listeners;

public interface OnDateSetListener {

}
