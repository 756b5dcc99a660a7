package app.ui.listeners;

/**
 * Reusable 8 KiB byte buffers for stream copies.
 */
final class BufferPool {

    private static final int SIZE = 8192;
    private static final TypedPool<byte[]> POOL = new SynchronizedObjectPool<>();

    private BufferPool() {
    }

    static byte[] obtain() {
        byte[] buffer = POOL.acquire();
        return buffer == null ? new byte[SIZE] : buffer;
    }

    static void release(byte[] buffer) {
        if (buffer != null) {
            POOL.release(buffer);
        }
    }
}
