package con.m.d.e.x;

import android.content.Context;

/**
 * Multidex install. Nothing to do: from API 21 the runtime loads every dex file itself.
 */
public final class e {

    private e() {
    }

    public static void a(Context context) {
    }
}
