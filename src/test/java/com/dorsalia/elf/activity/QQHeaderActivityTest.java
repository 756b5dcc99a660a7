package com.dorsalia.elf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsalia.elf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.ui.listeners.BaseApplication;

/** Text typed on the card's line after a tap shows on the black fluorescence card chosen from the panel, which is saved as a picture (on its black background) once the storage permission is granted; then saving is locked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = ScanShadow.class)
public class QQHeaderActivityTest {

    @Test
    public void savesTheCardAfterThePermission() throws Exception {
        final QQHeaderActivity activity = Robolectric.buildActivity(QQHeaderActivity.class).setup().get();
        EditText line = (EditText) activity.findViewById(R.id.makeheader_editText);
        QQBeautifyFinishActivityTest.touch(activity, line);
        line.onCreateInputConnection(new EditorInfo()).commitText("card", 1);
        QQBeautifyFinishActivityTest.touch(activity, activity.findViewById(R.id.makeheader_yingguang));
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        QQBeautifyFinishActivityTest.touch(activity, activity.findViewById(R.id.img_fluorescence_black));
        TextView card = (TextView) activity.findViewById(R.id.text_shadow);
        assertTrue(card.isShown());
        assertEquals("card", card.getText().toString());
        int before = ToolsTestSupport.pictures().length;

        activity.findViewById(R.id.makeheader_saveButton).performClick();
        assertEquals(before, ToolsTestSupport.pictures().length);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(303, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});

        final int count = before;
        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                File[] files = ToolsTestSupport.pictures();
                return files.length > count && ToolsTestSupport.decode(files[files.length - 1]) != null;
            }
        }));
        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.first_tip).getVisibility() == android.view.View.VISIBLE;
            }
        }));
        assertTrue(!activity.findViewById(R.id.makeheader_saveButton).isClickable());
        File[] files = ToolsTestSupport.pictures();
        assertEquals(before + 1, files.length);
        Bitmap saved = ToolsTestSupport.decode(files[files.length - 1]);
        assertNotNull(saved);
        assertEquals(activity.findViewById(R.id.makeheaderview_middlefather).getWidth(), saved.getWidth());
        assertEquals(0xFF000000, saved.getPixel(1, 1));
    }

    /** A denied storage permission saves nothing and says why; saving stays open. */
    @Test
    public void deniedPermissionSavesNothing() throws Exception {
        QQHeaderActivity activity = Robolectric.buildActivity(QQHeaderActivity.class).setup().get();
        int before = ToolsTestSupport.pictures().length;
        activity.findViewById(R.id.makeheader_saveButton).performClick();
        activity.onRequestPermissionsResult(303, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(before, ToolsTestSupport.pictures().length);
        assertTrue(activity.findViewById(R.id.makeheader_saveButton).isClickable());
    }
}
