package com.dorsalia.elf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import com.dorsalia.elf.R;
import com.dorsalia.elf.view.LoadFailView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.ui.listeners.AppConfig;
import app.ui.listeners.BaseApplication;
import app.ui.listeners.HttpHelper;
import standin.StandInServer;

/** J3: the patched QQ is downloaded through the stand-in server into the app's Downloads as qq.apk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QQBeautifyFinishActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        AppConfig.host = "http://127.0.0.1:" + server.port();
        HttpHelper.init(RuntimeEnvironment.getApplication(), Executors.newCachedThreadPool());
    }

    @After
    public void tearDown() {
        AppConfig.host = null;
        server.stop();
    }

    @Test
    public void downloadsThePatchedQq() throws Exception {
        final QQBeautifyFinishActivity activity = Robolectric.buildActivity(QQBeautifyFinishActivity.class).setup().get();
        final View bar = activity.findViewById(R.id.pb_progressbar);
        final File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "qq.apk");
        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                java.lang.reflect.Field container = LoadFailView.class.getDeclaredField("container");
                container.setAccessible(true);
                return ((View) container.get(activity.findViewById(R.id.loaddataView))).getVisibility() == View.GONE;
            }
        }));
        assertEquals(80, QQBeautifyFinishActivity.getTotalBytes(activity));

        bar.performClick();

        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.wrapper_intall_tips).getVisibility() == View.VISIBLE;
            }
        }));
        assertEquals(80, apk.length());
    }
}
