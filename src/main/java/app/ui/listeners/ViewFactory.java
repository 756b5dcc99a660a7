/*
 * Builds a view for a layout tag name, returning null so the next factory can try.
 */
package app.ui.listeners;

import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public interface ViewFactory {

    View createView(View parent, String name, LayoutInflater inflater, AttributeSet attrs);

}
