package app.ui.listeners;

/**
 * Base64 over {@link BaseNCodec}; the URL-safe form uses '-' and '_' and writes no padding.
 */
final class Base64Codec extends BaseNCodec {
    private static final byte[] STANDARD_TABLE = table('+', '/');
    private static final byte[] URL_SAFE_TABLE = table('-', '_');
    private static final byte[] DECODE_TABLE = new byte[128];

    static {
        java.util.Arrays.fill(DECODE_TABLE, (byte) -1);
        for (int i = 0; i < 64; i++) {
            DECODE_TABLE[STANDARD_TABLE[i]] = (byte) i;
            DECODE_TABLE[URL_SAFE_TABLE[i]] = (byte) i;
        }
    }

    private final byte[] encodeTable;
    private final boolean urlSafe;

    Base64Codec() {
        this(null, false);
    }

    /** lineSeparator is unused: lines are never broken. */
    Base64Codec(byte[] lineSeparator, boolean urlSafe) {
        super(3, 4, 0);
        this.urlSafe = urlSafe;
        this.encodeTable = urlSafe ? URL_SAFE_TABLE : STANDARD_TABLE;
    }

    private static byte[] table(char c62, char c63) {
        byte[] t = new byte[64];
        for (int i = 0; i < 26; i++) {
            t[i] = (byte) ('A' + i);
            t[26 + i] = (byte) ('a' + i);
        }
        for (int i = 0; i < 10; i++) {
            t[52 + i] = (byte) ('0' + i);
        }
        t[62] = (byte) c62;
        t[63] = (byte) c63;
        return t;
    }

    @Override
    protected boolean isInAlphabet(byte octet) {
        return octet >= 0 && DECODE_TABLE[octet] != -1;
    }

    /** A negative count ends the input and flushes the last group. */
    @Override
    public void encodeBlock(byte[] in, int pos, int count, CodecContext context) {
        if (context.eof) {
            return;
        }
        if (count < 0) {
            context.eof = true;
            if (context.modulus == 0) {
                return;
            }
            byte[] buffer = ensureBufferSize(4, context);
            int work = context.bitWorkArea;
            if (context.modulus == 1) {
                buffer[context.writePos++] = encodeTable[(work >> 2) & 0x3f];
                buffer[context.writePos++] = encodeTable[(work << 4) & 0x3f];
                if (!urlSafe) {
                    buffer[context.writePos++] = padding;
                    buffer[context.writePos++] = padding;
                }
            } else {
                buffer[context.writePos++] = encodeTable[(work >> 10) & 0x3f];
                buffer[context.writePos++] = encodeTable[(work >> 4) & 0x3f];
                buffer[context.writePos++] = encodeTable[(work << 2) & 0x3f];
                if (!urlSafe) {
                    buffer[context.writePos++] = padding;
                }
            }
            return;
        }
        for (int i = 0; i < count; i++) {
            byte[] buffer = ensureBufferSize(4, context);
            context.modulus = (context.modulus + 1) % 3;
            context.bitWorkArea = (context.bitWorkArea << 8) + (in[pos++] & 0xff);
            if (context.modulus == 0) {
                int work = context.bitWorkArea;
                buffer[context.writePos++] = encodeTable[(work >> 18) & 0x3f];
                buffer[context.writePos++] = encodeTable[(work >> 12) & 0x3f];
                buffer[context.writePos++] = encodeTable[(work >> 6) & 0x3f];
                buffer[context.writePos++] = encodeTable[work & 0x3f];
            }
        }
    }

    /** Characters outside the alphabet are skipped; padding or a negative count ends the input. */
    @Override
    void decodeBlock(byte[] in, int pos, int count, CodecContext context) {
        if (context.eof) {
            return;
        }
        if (count < 0) {
            context.eof = true;
        }
        for (int i = 0; i < count; i++) {
            byte[] buffer = ensureBufferSize(3, context);
            byte b = in[pos++];
            if (b == padding) {
                context.eof = true;
                break;
            }
            if (isInAlphabet(b)) {
                context.modulus = (context.modulus + 1) % 4;
                context.bitWorkArea = (context.bitWorkArea << 6) + DECODE_TABLE[b];
                if (context.modulus == 0) {
                    int work = context.bitWorkArea;
                    buffer[context.writePos++] = (byte) (work >> 16);
                    buffer[context.writePos++] = (byte) (work >> 8);
                    buffer[context.writePos++] = (byte) work;
                }
            }
        }
        if (context.eof && context.modulus > 1) {
            byte[] buffer = ensureBufferSize(3, context);
            int work = context.bitWorkArea;
            if (context.modulus == 2) {
                buffer[context.writePos++] = (byte) (work >> 4);
            } else {
                buffer[context.writePos++] = (byte) (work >> 10);
                buffer[context.writePos++] = (byte) (work >> 2);
            }
        }
    }
}
