package com.dorsalia.elf.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorsalia.elf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ui.listeners.BaseApplication;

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
}
