package com.dorsalia.elf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.dorsalia.elf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import app.ui.listeners.BaseApplication;

/** J4: with the home page's extras the side picture is saved as a square PNG of the source width. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SidePictureActivityTest {

    @Test
    public void savesASquarePictureOfTheSourceWidth() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File input = new File(dir, "black_white_default_img.jpg");
        Bitmap source = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.DKGRAY);
        FileOutputStream out = new FileOutputStream(input);
        source.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SidePictureActivity.class)
                .putExtra("com.yalantis.ucrop.InputUri", Uri.fromFile(input))
                .putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(new File(dir, "default.jpg")))
                .putExtra("com.yalantis.ucrop.AspectRatioX", 3f)
                .putExtra("com.yalantis.ucrop.AspectRatioY", 2f)
                .putExtra("com.yalantis.ucrop.ShowCropFrame", false)
                .putExtra("com.yalantis.ucrop.DimmedLayerColor", Color.WHITE)
                .putExtra("com.yalantis.ucrop.ShowCropGrid", false)
                .putExtra("com.yalantis.ucrop.AllowedGestures", new int[]{1, 0, 3});
        final SidePictureActivity activity = Robolectric.buildActivity(SidePictureActivity.class, intent).setup().get();
        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SidePictureActivity.getCropImageView(activity).getDrawable() != null;
            }
        }));
        final int before = ToolsTestSupport.pictures().length;

        activity.findViewById(3).performClick();
        activity.findViewById(R.id.iv_save).performClick();

        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                File[] files = ToolsTestSupport.pictures();
                return files.length > before && ToolsTestSupport.decode(files[files.length - 1]) != null;
            }
        }));
        File[] files = ToolsTestSupport.pictures();
        File saved = files[files.length - 1];
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap picture = ToolsTestSupport.decode(saved);
        assertEquals(300, picture.getWidth());
        assertEquals(300, picture.getHeight());
    }
}
