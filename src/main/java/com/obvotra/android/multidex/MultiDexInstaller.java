package com.obvotra.android.multidex;

import android.content.Context;

/**
 * Multidex install. Nothing to do: from API 21 the runtime loads every dex file itself.
 */
public final class MultiDexInstaller {

    private MultiDexInstaller() {
    }

    public static void install(Context context) {
    }
}
