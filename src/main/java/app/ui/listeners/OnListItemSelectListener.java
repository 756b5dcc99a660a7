/*
 * Callback that receives the tapped row position from ListDialog; the returned boolean is ignored.
 */
package app.ui.listeners;

public interface OnListItemSelectListener {
    boolean onItemSelected(int position);
}
