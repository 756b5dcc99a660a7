/*
 * Enum pairing each constant with a mode string that is kept in a public, non-final field.
 */
package app.ui.listeners;

public enum FilePermission {
    PRIVATE("600"),
    WOLED_WRITE("622"),
    WOLED_READ("644"),
    WOLED_READ_WRITE("666");

    public String mode;

    FilePermission(String mode) {
        this.mode = mode;
    }
}
