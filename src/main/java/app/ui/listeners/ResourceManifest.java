/*
 * Builds a resource bundle file. addEntry maps type/name keys to files and gives each distinct
 * canonical file one CachedResource with its own id. writeManifest writes a text index of the
 * entries to the cache directory, then packs that index and every registered file into a zip at
 * the requested path.
 */
package app.ui.listeners;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.Deflater;

public final class ResourceManifest
{
    private static String MANIFEST_NAME = "ResourceManifest" + ".cfg";

    /**
     * Holds entries in insertion order; re-adding a key keeps that key's original position.
     */
    private final List<ResourceEntry> entries;
    /**
     * Keyed by canonical absolute path, so one file added under two keys gets one id and one
     * archive copy. Entries are only ever added, so a file whose entry was replaced is still
     * packed.
     */
    private final Map<String, CachedResource> resourcesByPath;
    private int nextId;

    public ResourceManifest()
    {
        this.entries = new ArrayList<ResourceEntry>();
        this.resourcesByPath = new HashMap<String, CachedResource>();
        // Ids start at 0x7F000000 plus a time-seeded offset from 0 to 9999 and increase by one for
        // each new file.
        this.nextId = 0x7F000000 + new Random(TimeUtils.now()).nextInt(10000);
    }

    public final boolean addEntry(ResourceType type, String key, File file)
    {
        boolean result = false;
        File normalizedFile;
        try
        {
            // A null file or a failed canonicalization lands in the catch and returns false; every
            // other call returns true.
            normalizedFile = file.getCanonicalFile().getAbsoluteFile();
        }
        catch( Exception ignored )
        {
            return result;
        }
        String absPath = normalizedFile.getAbsolutePath();

        CachedResource resource = resourcesByPath.get(absPath);
        if( resource == null )
        {
            resource = new CachedResource(normalizedFile, nextId++);
            resourcesByPath.put(absPath, resource);
        }

        final ResourceEntry entry = new ResourceEntry(type, key, resource);

        int index = entries.indexOf(entry);
        if( index >= 0 )
        {
            entries.set(index, entry);
        }
        else
        {
            entries.add(entry);
        }

        result = true;
        return result;
    }

    public final boolean writeManifest(File outputFile)
    {
        boolean result = false;
        // Returns false when there is no cache directory or when the index cannot be written.
        File cacheDir = CacheDirProvider.getCacheDir(null);

        if( cacheDir != null )
        {
            File manifest = new File(cacheDir, MANIFEST_NAME);

            if( manifest.exists() )
            {
                BitmapRecycler.delete(manifest);
            }

            // write manifest
            {
                FileOutputStream fos = null;
                BufferedWriter writer = null;

                try
                {
                    fos = new FileOutputStream(manifest);
                    writer = new BufferedWriter(new OutputStreamWriter(fos, ReportConstants.CHARSET));

                    for( final ResourceEntry entry : entries )
                    {
                        writer.write(entry.key);
                        writer.write(':');
                        if( entry.resource != null )
                        {
                            writer.write("res://asset/");
                            writer.write(entry.resource.path);
                        }
                        else
                        {
                            writer.write("res://");
                            writer.write(entry.type == ResourceType.COLOR ? "int-value" : "string-value");
                            writer.write('/');
                            writer.write(entry.alias);
                        }

                        writer.write('\n');
                    }

                    writer.flush();
                }
                catch( IOException e )
                {
                    // The finally block still closes both streams before this return.
                    return result;
                }
                finally
                {
                    IoUtils.closeQuietly(fos);
                    IoUtils.closeQuietly((Closeable) writer);
                }
            }

            // pack file

            Archive archive = new ZipArchive();
            archive.outputFile = outputFile;
            archive.addFile(manifest, MANIFEST_NAME);
            archive.options.compressionLevel = Deflater.NO_COMPRESSION;

            // HashMap order is unspecified, so the resource files are added after the index in no
            // fixed order.
            for (final CachedResource resource : resourcesByPath.values()) {
                archive.addFile(resource.file, resource.path);
            }
            // Any existing output is deleted first, and the method returns the result of
            // archive.write.
            if( outputFile.exists() )
            {
                BitmapRecycler.delete(outputFile);
            }
            result = archive.write();
        }


        return result;
    }
}
