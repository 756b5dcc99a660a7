package com.dorsalia.elf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.dorsalia.elf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.util.concurrent.Callable;

import app.ui.listeners.BaseApplication;
import app.ui.listeners.CacheDirProvider;

/** The home page's tool entries open the tools' screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HomeEntriesTest {

    @Test
    public void entriesOpenTheTools() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int[] entries = {R.id.entry_pengin, R.id.entry_secret_image, R.id.entry_beautify, R.id.entry_countdown};
        Class<?>[] screens = {QQHeaderActivity.class, PreviewSecretPictureActivity.class,
                PerviewQQBeautifyActivity.class, ConfigurationActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Storage granted on the first tap: the default picture is fetched before the side picture opens on it. */
    @Test
    public void grantedStorageFetchesTheDefaultPictureFirst() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        File input = new File(CacheDirProvider.getDir("images"), "black_white_default_img.jpg");
        input.delete();
        main.findViewById(R.id.entry_side_image).performClick();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});

        final Intent[] started = new Intent[1];
        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(main).getNextStartedActivity();
                return started[0] != null;
            }
        }));
        assertEquals(SidePictureActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(input.length() > 0);
    }
}
