/*
 * Base for codecs that write output into a growable byte buffer kept in a CodecContext and read it
 * back out. Subclasses supply encodeBlock, decodeBlock and isInAlphabet. decode makes one block
 * call with the whole input and a second with length -1, then copies every unread byte into an
 * array of exactly that size.
 */
package app.ui.listeners;

/*
    Base-N 编解码基类
 */
public abstract class BaseNCodec
{
	//填充位
	protected final byte padding = '=';

	//基本字节
	private final int unitBytes;
	//编码单元
	private final int chunkSize;

	//行长度
	protected final int lineLength;
	//输出单元的尺寸
	private final int padSize;


	protected BaseNCodec(int unitBytes, int chunkSize, int padSize)
	{
		this.unitBytes = unitBytes;
		this.chunkSize = chunkSize;
		this.lineLength = 0;
		this.padSize = padSize;
	}



	// 校验: 是否含有 padding 位或字母表中的字符
	protected final boolean containsAlphabetOrPad(byte[] arrayOctet)
	{
		// Returns at the first pad or alphabet byte; null or empty arrays give false.
		boolean contains = false;
		if(arrayOctet != null)
		{
			for(byte octet: arrayOctet)
			{
				if(padding == octet || isInAlphabet(octet))
				{
					return true;
				}
			}
		}

		return contains;
	}


	/*
		检查码表中的字符
	 */
	protected abstract boolean isInAlphabet(byte octet);


	protected static byte[] ensureBufferSize(final int size, CodecContext context)
	{
		// Grows only when writePos + size would pass the end. The first use allocates 8192 bytes
		// and resets both positions. Later growth doubles the length once and keeps the existing
		// content.
		if(context.buffer == null || context.buffer.length < context.writePos + size)
		{
			if (null == context.buffer)
			{
				context.buffer = new byte[8192];
				context.writePos = 0;
				context.readPos = 0;
			}
			else
			{
				final byte[] b = new byte[context.buffer.length * 2];
				System.arraycopy(context.buffer, 0, b, 0, context.buffer.length);
				context.buffer = b;
			}
		}

		return context.buffer;
	}


	/*
		读取缓冲中的结果, 最多读取 e 个字节
		缓冲为空且已结束时返回 -1
	 */
	public static int readResults(byte[] encoded, final int e, CodecContext context)
	{
		int result = 0;

		if(context.buffer != null)
		{
			int residual = context.buffer == null ? 0 : context.writePos - context.readPos;
			// Copies into the start of encoded. Example: writePos 10, readPos 4, e 4 copies 4
			// bytes, and readPos becomes 8.
			result = Math.min(residual, e);
			System.arraycopy(context.buffer, context.readPos, encoded, 0, result);
			context.readPos += result;

			if(context.readPos >= context.writePos)
			{
				// A drained buffer is dropped, so the next call returns -1 once eof is set and 0
				// otherwise, and ensureBufferSize starts a fresh 8192-byte buffer.
				context.buffer = null;
			}
		}
		else
		{
			if(context.eof)
			{
				result = -1;
			}
		}

		return result;
	}


	/*
		解码
		@noop: 输入为空时, 返回原始数据
	 */
	public final byte[] decode(final byte[] input)
	{
		byte[] raw;
		// Null or empty input is returned as the same object, not a copy.
		if(input == null || input.length == 0)
		{
			raw = input;
		}
		else
		{
			//初始化上下文
			CodecContext context = new CodecContext();

			decodeBlock(input, 0, input.length, context);
			decodeBlock(input, 0, -1, context);

			// Counts only the unread bytes. If nothing was written, the buffer is null and cap is
			// 0.
			int cap = context.writePos - context.readPos;
			raw = new byte[cap];
			readResults(raw, raw.length, context);
		}

		return raw;
	}

	//编码
	public abstract void encodeBlock(byte[] in, int i, int limitWritable, CodecContext context);

	//解码
	abstract void decodeBlock(byte[] in, int i, int limitWritable, CodecContext context);
}
