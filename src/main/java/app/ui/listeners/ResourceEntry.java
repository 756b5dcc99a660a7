/*
 * Holds the data for one manifest line: a type, a name, and either a CachedResource or an alias.
 */
package app.ui.listeners;

public final class ResourceEntry
{
    final String key;
    final ResourceType type;
    private final String name;
    final String alias;
    final CachedResource resource;

    public ResourceEntry(ResourceType resourceType, String name, CachedResource resource)
    {
        this.type = resourceType;
        this.name = name;
        this.alias = null;
        this.resource = resource;
        // key has the form "type/name", such as "drawable/icon". equals compares only this key, so
        // ResourceManifest.addEntry treats a same-named entry as a replacement.
        this.key = resourceType.value() + "/" + name;
    }

    @Override
    public final boolean equals(Object that)
    {
        boolean result = false;

        if( that instanceof ResourceEntry )
        {
            final ResourceEntry entry = (ResourceEntry)that;
            result = key.equals(entry.key);
        }

        return result;
    }
}
