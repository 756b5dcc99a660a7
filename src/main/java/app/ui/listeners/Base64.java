/*
 * Encodes and decodes strings as UTF-8 through the Base64Codec held in urlSafeEncoder, and null
 * input gives null. Encoding passes all the bytes to encodeBlock, makes a second call with length
 * -1, and then copies out everything written to the context. Decoding goes through
 * BaseNCodec.decode and reads the bytes back as UTF-8.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.UnsupportedEncodingException;

/*
    Base64 编码
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public final class Base64
{
	private static final Base64Codec encoder = new Base64Codec();
	private static final Base64Codec urlSafeEncoder = new Base64Codec(null, true);


	//base64 编码实现
	public static String encode(String plain)
	{
		return encodeToString(urlSafeEncoder, plain, "UTF-8");
	}

	//base64 解码实现
	public static String decode(String encoded)
	{
		return decodeString(urlSafeEncoder, encoded, "UTF-8");
	}

	private static String decodeBytesToString(Base64Codec codec, byte[] encoded)
	{
		String str = null;
		try {
			byte[] decoded = codec.decode(encoded);
			str = new String(decoded, "UTF-8");
		} catch (UnsupportedEncodingException ignored) {}

		return str;
	}

	private static byte[] encodeToBytes(Base64Codec codec, String data) {
		byte[] encoded = null;
		try{
			encoded = data.getBytes("UTF-8");
			// Empty input skips the codec and returns the zero-length byte array, so encode("")
			// yields "".
			if(encoded != null && encoded.length != 0) {
				CodecContext context = new CodecContext();
				codec.encodeBlock(encoded, 0, encoded.length, context);
				// The second call, with length -1, follows the full pass before any output is
				// read.
				codec.encodeBlock(encoded, 0, -1, context);
				// The array is sized to writePos because nothing has been read from this new
				// context yet, so one readResults call drains it.
				encoded = new byte[context.writePos];
				BaseNCodec.readResults(encoded, encoded.length, context);
			}
		} catch(UnsupportedEncodingException ignored) {}

		return encoded;
	}

	private static String decodeString(Base64Codec codec, String encoded, String charset)
	{
		String ret = null;
		if(encoded != null) {
			try {
				ret = decodeBytesToString(codec, encoded.getBytes(charset));
			} catch(UnsupportedEncodingException ignored) {}
		}

		return ret;

	}

	private static String encodeToString(Base64Codec codec, String plain, String charset)
	{
		String ret = null;
		if(plain != null)
		{
			byte[] encoded = encodeToBytes(codec, plain);
			if(encoded != null)
			{
				try
				{
					ret = new String(encoded, charset);
				}
				catch (UnsupportedEncodingException ignored) {}
			}
		}

		return ret;
	}
}
