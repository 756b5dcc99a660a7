/*
 * A single shared empty Runnable list returned when no tasks are pending.
 */
package app.ui.listeners;

import java.util.ArrayList;
import java.util.List;

interface EmptyRunnables {
    List<Runnable> EMPTY = new ArrayList<>(0);
}
