/*
 * Copies everything from an input stream to an output stream through Okio. Read and write errors
 * are swallowed, and both streams are closed in every case, so neither can be reused afterwards.
 */
package app.ui.listeners;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

public final class StreamCopyTask implements Runnable
{
    private final InputStream input;
    private final OutputStream output;

    public StreamCopyTask(InputStream input, OutputStream output)
    {
        this.input = input;
        this.output = output;
    }

    @Override // java.lang.Runnable
    public final void run()
    {
        Sink sink = null;
        BufferedSource source = null;
        try
        {
            sink = Okio.sink(output);
            source = Okio.buffer(Okio.source(input));
            source.readAll(sink);
        }
        catch( IOException ignored )
        {
        }
        finally
        {
            // Flushing before closing pushes out any buffered bytes. The sink wraps output, so
            // closing it closes output, and closing source closes input.
            IoUtils.flushQuietly((Flushable) sink);
            IoUtils.closeQuietly((Closeable) sink);
            IoUtils.closeQuietly(source);
        }
    }
}
