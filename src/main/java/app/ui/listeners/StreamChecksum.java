/*
 * A CRC32 that can read a whole InputStream into its checksum, using a buffer borrowed from
 * BufferPool at construction and returned on dispose.
 */
package app.ui.listeners;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/** 输入流校验 */
public final class StreamChecksum extends CRC32 implements Disposable
{
	private boolean disposed = false;

	private byte[] buffer;


	public StreamChecksum()
	{
		buffer = BufferPool.obtain();
	}


	@Override
	public final void dispose()
	{
		disposed = true;
		BufferPool.release(buffer);
		buffer = null;
	}

	@Override
	public final boolean isDisposed()
	{
		return disposed;
	}



	public final void updateFrom(InputStream in) throws IOException
	{
		int claimed;
		final byte[] buffer = this.buffer;

		// Reads to end of stream without closing it; dispose sets the buffer to null, so
		// updateFrom must be called before dispose.
		while((claimed = in.read(buffer)) != -1)
		{
			update(buffer, 0, claimed);
		}
	}
}
