package com.dorsalia.elf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

import app.ui.listeners.BaseApplication;
import app.ui.listeners.KeyTable;

/** J2: "next" builds the theme from the three preview pages and hands its file on to the QQ download screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = ScanShadow.class)
public class QqThemeTest {

    @Test
    public void buildsTheThemeFile() throws Exception {
        final PerviewQQBeautifyActivity activity = Robolectric.buildActivity(PerviewQQBeautifyActivity.class).setup().get();

        activity.performTitleClick(false);

        final Intent[] next = new Intent[1];
        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        }));
        assertEquals(QQBeautifyFinishActivity.class.getName(), next[0].getComponent().getClassName());
        Uri theme = next[0].getParcelableExtra(KeyTable.getKeyName(33554793));
        assertNotNull(theme);
        InputStream in = activity.getContentResolver().openInputStream(theme);
        ZipInputStream zip = new ZipInputStream(in);
        int entries = 0;
        while (zip.getNextEntry() != null) {
            entries++;
        }
        zip.close();
        assertTrue(entries >= 7);
    }
}
