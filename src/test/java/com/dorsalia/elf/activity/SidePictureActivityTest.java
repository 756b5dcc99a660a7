package com.dorsalia.elf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;

import com.dorsalia.elf.R;
import com.dorsalia.elf.model.SideTemplate;
import com.dorsalia.takephoto.GestureCropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import app.ui.listeners.BaseApplication;
import app.ui.listeners.ShareDialog;

/** From the home entry the side picture shows the default picture; a template and a picked photo are saved by a touch on the save button (on the screen) as a square PNG of the photo's width, then offered to share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = ScanShadow.class)
public class SidePictureActivityTest {

    @Test
    public void savesASquarePictureOfTheSourceWidth() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        PickPictureTest.clearDefaultBus();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.entry_side_image).performClick();
        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        }));
        final SidePictureActivity activity = Robolectric.buildActivity(SidePictureActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final GestureCropImageView crop = SidePictureActivity.getCropImageView(activity);
        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return crop.getDrawable() != null;
            }
        }));
        assertFalse(activity.isFinishing());
        assertEquals(240, crop.getDrawable().getIntrinsicWidth());

        activity.findViewById(3).performClick();
        assertEquals(((SideTemplate) SidePictureActivity.getTemplates(activity).get(2)).ratio, crop.getTargetAspectRatio(), 0.01f);
        activity.findViewById(R.id.iv_change).performClick();
        PickPictureTest.answerPicker(PickPictureTest.picture("side.jpg", 330, 220));
        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return crop.getDrawable().getIntrinsicWidth() == 330 && !SidePictureActivity.isCropping(activity);
            }
        }));
        final int before = ToolsTestSupport.pictures().length;
        QQBeautifyFinishActivityTest.touch(activity, activity.findViewById(R.id.iv_save));

        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        File[] files = ToolsTestSupport.pictures();
        assertTrue(files.length > before);
        File saved = files[files.length - 1];
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap picture = ToolsTestSupport.decode(saved);
        assertEquals(330, picture.getWidth());
        assertEquals(330, picture.getHeight());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
