package app.ui.listeners;

/**
 * State of one encode or decode run of a {@link BaseNCodec}.
 */
final class CodecContext {
    byte[] buffer;
    int writePos;
    int readPos;
    boolean eof;
    /** bits not yet written out */
    int bitWorkArea;
    /** bytes (encode) or characters (decode) in bitWorkArea */
    int modulus;
}
