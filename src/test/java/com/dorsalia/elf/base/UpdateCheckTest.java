package com.dorsalia.elf.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorsalia.elf.theme.RemoteApkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Executors;

import app.ui.listeners.AppConfig;
import app.ui.listeners.HttpHelper;
import app.ui.listeners.IntCache;
import app.ui.listeners.IntStoreRegistry;
import app.ui.listeners.LocalServer;
import app.ui.listeners.RemoteApkInfoCache;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer().answer("/boost/qq.apk.json",
                "{\"name\":\"qq.apk\",\"vc\":669051,\"vn\":\"6.6.9T\",\"cl\":\"fixes\",\"sz\":2048}");
        AppConfig.host = server.base();
        Application app = RuntimeEnvironment.getApplication();
        IntCache.cache = new IntStoreRegistry(app, "settings");
        HttpHelper.init(app, Executors.newCachedThreadPool());
    }

    @After
    public void tearDown() {
        AppConfig.host = null;
        server.stop();
    }

    @Test
    public void remoteApkInfoIsStoredAndNotFetchedAgainWithinTenMinutes() throws Exception {
        AppContext context = new AppContext();
        context.onActivityReady(null);
        RemoteApkInfo info = null;
        for (int i = 0; i < 100 && info == null; i++) {
            Thread.sleep(50);
            info = RemoteApkInfoCache.getInstance().loadRemoteApkInfo();
        }
        assertEquals(669051, info.versionCode);
        assertEquals(2048, info.size);
        assertEquals("6.6.9T", RemoteApkInfoCache.getInstance().getRemoteApkInfoOrDefault().versionName);

        while (HttpHelper.getClient().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10);
        }
        context.onActivityReady(null);
        assertEquals(0, HttpHelper.getClient().dispatcher().runningCallsCount()
                + HttpHelper.getClient().dispatcher().queuedCallsCount());
        Thread.sleep(200);
        assertEquals(1, server.received.size());
    }
}
