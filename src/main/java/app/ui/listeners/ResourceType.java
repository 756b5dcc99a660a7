package app.ui.listeners;

/**
 * Resource categories with their text labels. value gives the label used in manifest keys, and
 * type maps a label back to its category.
 */
public enum ResourceType
{
    /**
     * <code>drawable</code>
     */
    DRAWABLE("drawable"),
    /**
     * <code>color</code>
     */
    COLOR("color");

    private final String label;

    ResourceType(String label)
    {
        this.label = label;
    }

    public final String value()
    {
        return label;
    }

    /**
     * Requires an exact, case-sensitive match; any other label, including null, gives null.
     */
    public static ResourceType type(String label)
    {
        if (DRAWABLE.label.equals(label))
            return DRAWABLE;

        if (COLOR.label.equals(label))
            return COLOR;

        return null;
    }
}
