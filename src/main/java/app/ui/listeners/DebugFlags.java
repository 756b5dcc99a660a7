/*
 * Holds a static switch that class initialization always sets to false.
 */
package app.ui.listeners;

public final class DebugFlags
{
    public static boolean enabled;

    static
    {
        boolean debug = AppConfig.debugMode;
        enabled = false;
    }
}
