/*
 * Encodes a string's Encodings.CHARSET bytes with a shared BytesEncoder and reads the result as
 * UTF-8; null is passed on.
 */
package app.ui.listeners;

public final class FileNameEncoder
{
	private final static BytesEncoder encoder = new BytesEncoder();


	//关键路径编码
	public static String encode(String body)
	{
		byte[] _data = body == null ? null : body.getBytes(Encodings.CHARSET);
		byte[] _encoded_data = encoder.encode(_data);
		return Utf8Decoder.decodeUtf8(_encoded_data);
	}
}
