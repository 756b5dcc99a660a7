/*
 * Wraps a packed ARGB int as an interned value: of() returns one shared instance per int from a
 * synchronized cache, so the same int always gives the same object. The named constants are built
 * through of() as the class loads. toString() renders the int as eight lowercase hex digits, and
 * brightness() gives a weighted luminance of an RGB int.
 */
package app.ui.listeners;

import android.graphics.Color;
import android.support.annotation.IntRange;
import android.util.SparseArray;

import java.util.Random;

public final class ArgbColor extends Color {
    /**
     * Declared before the constants because their initializers call of(); placed below them, it
     * would still be null when they run.
     */
    private static final SparseArray<ArgbColor> instanceCache = new SparseArray<>();
    public static final ArgbColor BLACK = ArgbColor.of(-16777216);
    public static final ArgbColor DARK_GRAY = ArgbColor.of(-12303292);
    public static final ArgbColor GRAY = ArgbColor.of(-7829368);
    public static final ArgbColor LIGHT_GRAY = ArgbColor.of(-3355444);
    public static final ArgbColor WHITE = ArgbColor.of(-1);
    public static final ArgbColor RED = ArgbColor.of(-65536);
    public static final ArgbColor GREEN = ArgbColor.of(-16711936);
    public static final ArgbColor BLUE = ArgbColor.of(-16776961);
    public static final ArgbColor YELLOW = ArgbColor.of(-256);
    public static final ArgbColor CYAN = ArgbColor.of(-16711681);
    public static final ArgbColor MAGENTA = ArgbColor.of(-65281);
    public static final ArgbColor TRANSPARENT = ArgbColor.of(0);
    /** The dark background that shows a secret picture's hidden part. */
    public static final ArgbColor ALTERNATE = BLACK;
    public final int argb;

    private ArgbColor(int argb) {
        this.argb = argb;
    }

    public static ArgbColor of(int argb) {
        ArgbColor instance;
        synchronized (instanceCache) {
            instance = instanceCache.get(argb);
            if (instance == null) {
                instance = new ArgbColor(argb);
                instanceCache.put(argb, instance);
            }
        }
        return instance;
    }

    public static ArgbColor random() {
        // OR with 0xFF000000 sets the alpha byte to full so the color is opaque; the generator is
        // seeded from the current time.
        return ArgbColor.of(new Random(TimeUtils.now()).nextInt() | 0xFF000000);
    }

    @Override
    public final String toString() {
        int value = this.argb;
        StringBuilder builder = new StringBuilder("#");
        // Eight passes, one per nibble: the top four bits are read, then value shifts left by
        // four, so 0x12ab34cd prints as #12ab34cd.
        for (int i = 8; i > 0; i--) {
            // highest nibble first
            int digit = (0xf0000000 & value) >>> 28;
            char c;
            if (digit >= 0 && digit <= 9) {
                c = (char) (digit + '0');
            } else if (digit >= 10 && digit <= 15) {
                c = (char) (digit - 10 + 'a');
            } else {
                throw new IllegalArgumentException(digit + " is a wrong value. value must in 0 - 15");
            }
            builder.append(c);
            value <<= 4;
        }
        return builder.toString();
    }

    @IntRange(from = 0, to = 255)
    public static int brightness(int rgb) {
        // The weights 38, 75 and 15 sum to 128, so >> 7 divides by 128 and alpha is masked off;
        // white gives 255*128>>7 = 255, pure red gives 255*38>>7 = 75.
        return ((rgb >> 16 & 0xff) * 38 + (rgb >> 8 & 0xff) * 75 + (rgb & 0xff) * 15) >> 7;
    }
}
