/*
 * Two static helpers for store screens, plus a lazily made single instance that only holds the
 * config from IntCache. showFragment puts an InstallTipsFragment for a store type into a
 * container, and openMarket asks the system to open a package's market details page.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;

/**
 * Lazily created single instance holding the config from IntCache.
 */
public final class AppStoreHelper {
    /**
     * The first call makes the instance, and later calls return that same object, so through this
     * method IntCache.get runs once.
     */
    public static AppStoreHelper getInstance() {
        if (AppStoreHelper.instance == null)
            instance = new AppStoreHelper();
        return instance;
    }

    public TypedAccess config;

    public static AppStoreHelper instance;

    public AppStoreHelper() {
        this.config = IntCache.get(33554779);
    }

    /**
     * Replaces whatever sits in containerId and commits at once, so the transaction can't be used
     * again after this call.
     */
    public static void showFragment(final FragmentTransaction fragmentTransaction, final int containerId, final int storeType) {
        fragmentTransaction.replace(containerId, InstallTipsFragment.newInstance(storeType));
        fragmentTransaction.commit();
    }

    public static void openMarket(final Context context, final String packageName) {
        final Uri uri = Uri.parse("market://details?id=" + packageName);
        final Intent intent = new Intent("android.intent.action.VIEW", uri);
        try {
            // If no app handles the market link, the exception is only printed and nothing opens;
            // the caller isn't told.
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }
}
