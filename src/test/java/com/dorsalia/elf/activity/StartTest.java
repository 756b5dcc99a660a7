package com.dorsalia.elf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.dorsalia.elf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui.listeners.BbsFragment;
import app.ui.listeners.HomeActivity;
import app.ui.listeners.IntCache;
import app.ui.listeners.KeyTable;
import app.ui.listeners.PictureMixAlbumActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The launcher intent ends on MainActivity with the home tab and its six entries shown. */
    @Test
    public void launcherEndsOnMainWithHomeEntries() {
        Intent mainIntent = next(launch());
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentPage() instanceof HomeActivity);
        for (int id : new int[]{R.id.entry_side_image, R.id.entry_qqcaijian, R.id.entry_secret_image,
                R.id.entry_beautify, R.id.entry_countdown, R.id.entry_pengin}) {
            assertTrue(main.findViewById(id).isShown());
        }
    }

    /** The tab extra picks the tab at start and when the screen is opened again. */
    @Test
    public void tabExtraShowsForumTab() {
        String tab = KeyTable.getKeyName(0x2000176);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra(tab, 3)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = controller.get();
        assertTrue(main.getCurrentPage() instanceof BbsFragment);
        assertTrue(main.getCurrentPage().getFragment().isVisible());
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_forum)).isChecked());

        controller.newIntent(new Intent(app, MainActivity.class).putExtra(tab, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentPage() instanceof PictureMixAlbumActivity);
        assertTrue(main.getCurrentPage().getFragment().isVisible());
    }

    /** With the ad switched on and its permissions granted, the splash goes through the ad screen. */
    @Test
    public void splashAdPathPassesThroughGdtSplash() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        IntCache.get(0x200015B).putBoolean(0x2000143, false);
        Intent gdtIntent = next(launch());
        assertEquals(GDTSplashActivity.class.getName(), gdtIntent.getComponent().getClassName());
        GDTSplashActivity gdt = Robolectric.buildActivity(GDTSplashActivity.class, gdtIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gdt.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(gdt).getNextStartedActivity().getComponent().getClassName());
    }

    private Intent launch() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Opens the splash with the intent and gives the screen it goes on to. */
    private Intent next(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }
}
