package com.dorsalia.elf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.dorsalia.elf.R;
import com.dorsalia.view.BaseTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import app.ui.listeners.BaseApplication;

/** The text secret picture (front text, hidden text, preview, save) is saved as a PNG; the left/right one goes back from its preview to its picture step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SecretPictureTest {

    private static void next(Activity activity) throws Exception {
        title(activity, "rightButton");
    }

    private static void title(Activity activity, String button) throws Exception {
        Field field = BaseTitleView.class.getDeclaredField(button);
        field.setAccessible(true);
        ((View) field.get(activity.findViewById(R.id.title_bar))).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textPictureIsMadeAndSaved() throws Exception {
        PreviewSecretPictureActivity preview = Robolectric.buildActivity(PreviewSecretPictureActivity.class).setup().get();
        preview.findViewById(R.id.make).performClick();
        Intent make = shadowOf(preview).getNextStartedActivity();
        final CrypticPictureActivity activity = Robolectric.buildActivity(CrypticPictureActivity.class, make).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, CrypticPictureActivity.getMode(activity));

        next(activity);
        // The second step's left button (previous step) goes back to the first step, as the back key does.
        title(activity, "leftButton");
        assertFalse(activity.isFinishing());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        next(activity);
        next(activity);
        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.preview_save) != null;
            }
        }));
        final int before = ToolsTestSupport.pictures().length;
        activity.findViewById(R.id.preview_save).performClick();

        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                File[] files = ToolsTestSupport.pictures();
                return files.length > before && ToolsTestSupport.decode(files[files.length - 1]) != null;
            }
        }));
        File[] files = ToolsTestSupport.pictures();
        assertTrue(files[files.length - 1].getName().endsWith(".png"));
        Bitmap saved = ToolsTestSupport.decode(files[files.length - 1]);
        assertNotNull(saved);
        assertTrue(saved.getWidth() > 0);
    }

    @Test
    public void leftRightAgainAndBackReturnToThePictureStep() throws Exception {
        PickPictureTest.clearDefaultBus();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PreviewSecretPictureActivity preview = Robolectric.buildActivity(PreviewSecretPictureActivity.class).setup().get();
        PreviewSecretPictureActivity.getViewPager(preview).setCurrentItem(2);
        preview.findViewById(R.id.make).performClick();
        final CrypticPictureActivity activity = Robolectric.buildActivity(CrypticPictureActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        assertEquals(2, CrypticPictureActivity.getMode(activity));
        activity.findViewById(R.id.select_image).performClick();
        PickPictureTest.answerPicker(PickPictureTest.picture("left.jpg", 300, 300));
        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.ucrop).getVisibility() == View.VISIBLE;
            }
        }));
        // "again" on the first preview, back on the second: each shows the picture step again.
        for (int i = 0; i < 2; i++) {
            next(activity);
            assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return activity.findViewById(R.id.preview_save) != null;
                }
            }));
            if (i == 0) {
                activity.findViewById(R.id.preview_redo).performClick();
            } else {
                activity.onBackPressed();
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(activity.findViewById(R.id.preview_save));
            assertTrue(activity.findViewById(R.id.select_image).isShown());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void deniedStorageSaysThePickFailed() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CrypticPictureActivity.class)
                .putExtra(app.ui.listeners.KeyTable.getKeyName(33554629), 1);
        CrypticPictureActivity activity = Robolectric.buildActivity(CrypticPictureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.select_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        activity.onRequestPermissionsResult(app.ui.listeners.PermissionDispatcher.REQUEST_CODE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});

        assertEquals(activity.getString(R.string.take_photo_fail_with_msg, activity.getString(R.string.permission_denied)),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
