/*
 * Tests whether a string-to-string map meets some condition.
 */
package app.ui.listeners;

import java.util.Map;

public interface MapPredicate
{
    boolean matches(Map<String, String> map);
}
