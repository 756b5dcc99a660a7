package com.dorsalia.elf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.dorsalia.elf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import app.ui.listeners.BaseApplication;

/** A failed save: the Pictures directory is a plain file; the user is told, nothing is written, saving stays open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = QQHeaderSaveFailTest.DeviceEnvironment.class)
public class QQHeaderSaveFailTest {

    /** As on a device, the public directory's path is given and nothing is made. */
    @Implements(Environment.class)
    public static class DeviceEnvironment extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            return new File(Environment.getExternalStorageDirectory(), type);
        }
    }

    @Test
    public void aPicturesDirThatIsAFileShowsSaveFail() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.getParentFile().mkdirs();
        assertTrue(pictures.createNewFile());
        final QQHeaderActivity activity = Robolectric.buildActivity(QQHeaderActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.makeheader_editText)).setText("card");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        activity.findViewById(R.id.makeheader_saveButton).performClick();

        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.save_fail).equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertTrue(pictures.isFile());
        assertEquals(0, pictures.length());
        assertTrue(activity.findViewById(R.id.makeheader_saveButton).isClickable());
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.first_tip).getVisibility());
    }
}
