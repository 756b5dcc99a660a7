package com.dorsalia.takephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import app.ui.listeners.CropOptions;
import app.ui.listeners.ImageCropper;

/** The crop screen that ImageCropper opens writes a 9:16 crop and answers with its Uri, or 96. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CropActivityTest {

    private static Activity crop(File input, File output) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CropOptions options = new CropOptions();
        options.hideBottomControls();
        options.applyCompressionQuality();
        Intent intent = ImageCropper.of(Uri.fromFile(input), Uri.fromFile(output)).withAspectRatio(9f, 16f)
                .withOptions(options).getIntent(host);
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, intent).setup();
        CropActivity activity = controller.get();
        // The picture is decoded in the background and shown from the main looper.
        GestureCropImageView view = ((UCropView) activity.findViewById(R.id.ucrop)).getCropImageView();
        for (int i = 0; i < 200 && view.getDrawable() == null && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!activity.isFinishing()) {
            activity.cropAndSaveImage();
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        return activity;
    }

    @Test
    public void cropsToNineBySixteen() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "crop-test");
        dir.mkdirs();
        File input = new File(dir, "in.png");
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(input);
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        File output = new File(dir, "out.jpeg");
        output.delete();

        Activity activity = crop(input, output);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(output.getPath(), ImageCropper.getOutput(shadowOf(activity).getResultIntent()).getPath());
        byte[] bytes = java.nio.file.Files.readAllBytes(output.toPath());
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(result);
        assertEquals(9f / 16f, (float) result.getWidth() / result.getHeight(), 0.02f);
        assertEquals(300, result.getHeight(), 2);
    }

    @Test
    public void undecodablePictureAnswersError() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "crop-test");
        dir.mkdirs();
        File input = new File(dir, "broken.png");
        FileOutputStream out = new FileOutputStream(input);
        out.write("not a picture".getBytes("UTF-8"));
        out.close();
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);

        Activity activity = crop(input, new File(dir, "never.jpeg"));

        assertEquals(ImageCropper.RESULT_ERROR, shadowOf(activity).getResultCode());
        assertNotNull(ImageCropper.getError(shadowOf(activity).getResultIntent()));
    }
}
