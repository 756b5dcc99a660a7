package com.dorsalia.elf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.dorsalia.elf.R;
import com.dorsalia.takephoto.activities.AlbumSelectActivity;
import com.dorsalia.takephoto.model.Image;
import com.dorsalia.view.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import app.ui.listeners.BaseApplication;
import app.ui.listeners.Event;
import app.ui.listeners.EventBus;

/** A picture chosen in the picker (album, then picture, then confirm) reaches the side picture screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PickPictureTest {
    static String picked;

    /** MediaStore with one album of one picture. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                row[i] = column.equals(MediaStore.Images.Media.DATA) ? picked
                        : column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "Camera" : (Object) 7L;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static File picture(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** Answers the open picker with the file, as AlbumSelectActivity posts a choice. */
    public static void answerPicker(File photo) {
        Event chosen = Event.obtain(33554495);
        chosen.obj1 = new ArrayList<>(Collections.singletonList(new Image(7L, photo.getPath(), Uri.fromFile(photo), true)));
        EventBus.post(chosen);
    }

    @Test
    public void chosenPictureIsLoadedForCropping() throws Exception {
        clearDefaultBus();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Media.class, "media");
        picked = picture("picked.jpg", 240, 160).getPath();
        File input = picture("input.jpg", 300, 200);
        Intent intent = new Intent(app, SidePictureActivity.class)
                .putExtra("com.yalantis.ucrop.InputUri", Uri.fromFile(input))
                .putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(new File(app.getCacheDir(), "out.jpg")));
        SidePictureActivity side = Robolectric.buildActivity(SidePictureActivity.class, intent).setup().get();

        side.findViewById(R.id.iv_change).performClick();
        Intent pick = shadowOf(side).getNextStartedActivity();
        assertEquals(AlbumSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("limit", 0));
        AlbumSelectActivity picker = Robolectric.buildActivity(AlbumSelectActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView albums = (GridView) picker.findViewById(com.dorsalia.takephoto.R.id.grid_view_album_select);
        assertEquals(1, albums.getAdapter().getCount());
        albums.performItemClick(null, 0, 7L);
        shadowOf(Looper.getMainLooper()).idle();
        GridView images = (GridView) picker.findViewById(com.dorsalia.takephoto.R.id.grid_view_image_select);
        images.performItemClick(null, 0, 7L);
        picker.performTitleClick(false);
        final android.widget.ImageView crop = SidePictureActivity.getCropImageView(side);
        assertTrue(ToolsTestSupport.await(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return crop.getDrawable() != null && crop.getDrawable().getIntrinsicWidth() == 240;
            }
        }));
    }

    /** With a limit of one, leaving the preview by the title's back button drops the pick, and the title tells so. */
    @Test
    public void leavingThePreviewClearsTheSinglePick() throws Exception {
        clearDefaultBus();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Media.class, "media");
        picked = picture("picked.jpg", 240, 160).getPath();
        AlbumSelectActivity picker = Robolectric.buildActivity(AlbumSelectActivity.class,
                new Intent(app, AlbumSelectActivity.class).putExtra("limit", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) picker.findViewById(com.dorsalia.takephoto.R.id.grid_view_album_select)).performItemClick(null, 0, 7L);
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) picker.findViewById(com.dorsalia.takephoto.R.id.grid_view_image_select)).performItemClick(null, 0, 7L);
        shadowOf(Looper.getMainLooper()).idle();
        TitleView title = (TitleView) picker.findViewById(com.dorsalia.takephoto.R.id.title_view);
        // children: content, left button, right button (confirm), progress line
        assertEquals(View.VISIBLE, title.getChildAt(2).getVisibility());
        picker.performTitleClick(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, title.getChildAt(2).getVisibility());
    }

    /**
     * The default bus is one per JVM: earlier tests' screens stay registered on it, and Robolectric
     * drops the main looper's messages after each test, which can leave its main-thread poster
     * counting itself active (see ForumTest).
     */
    public static void clearDefaultBus() throws Exception {
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        for (Object subscriber : new java.util.ArrayList<>(((java.util.Map<?, ?>) field(bus, "typesBySubscriber")).keySet())) {
            bus.unregister(subscriber);
        }
        Object poster = field(bus, "mainThreadPoster");
        java.lang.reflect.Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.setBoolean(poster, false);
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
