package com.dorsalia.elf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.dorsalia.elf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

import app.ui.listeners.BaseApplication;
import app.ui.listeners.KeyTable;

/** "next" builds the theme from the three preview pages and hands its file on to the QQ download screen. */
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

    /** With QQ built into the system, "next" shows the tip picture with its text instead of building. */
    @Test
    public void aSystemQqShowsTheTipText() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        qq.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        PerviewQQBeautifyActivity activity = Robolectric.buildActivity(PerviewQQBeautifyActivity.class).setup().get();

        activity.performTitleClick(false);
        shadowOf(Looper.getMainLooper()).idle();

        TextView text = (TextView) activity.findViewById(R.id.page_container).findViewById(R.id.text);
        assertTrue(text.isShown());
        assertEquals(activity.getString(R.string.qq_tips_qq_is_system), text.getText().toString());
    }

    /** A picked picture that is gone by the time of "next": the page's own look goes into the theme. */
    @Test
    public void aPickedPictureGoneBeforeNextStillBuildsTheTheme() throws Exception {
        PickPictureTest.clearDefaultBus();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        final PerviewQQBeautifyActivity activity = Robolectric.buildActivity(PerviewQQBeautifyActivity.class).setup().get();
        File picked = PickPictureTest.picture("login.jpg", 240, 400);
        activity.findViewById(R.id.make).performClick();
        PickPictureTest.answerPicker(picked);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picked.delete());
        ShadowBitmapFactory.setAllowInvalidImageData(false);

        activity.performTitleClick(false);

        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(activity).getNextStartedActivity();
                return next != null && QQBeautifyFinishActivity.class.getName().equals(next.getComponent().getClassName());
            }
        }));
    }
}
