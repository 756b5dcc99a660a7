package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostSettingTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer().answer("/client/", "forum").answer("/up_event", "ok");
        AppConfig.host = server.base();
        HttpHelper.init(RuntimeEnvironment.getApplication(), Executors.newCachedThreadPool());
    }

    @After
    public void tearDown() {
        AppConfig.host = null;
        server.stop();
    }

    @Test
    public void namedHostAndFixedIpBothReachTheLocalServer() {
        assertEquals("forum", HttpHelper.fetchString("https://forum.example/client/"));
        assertEquals("ok", HttpHelper.fetchString("http://192.168.199.51/up_event?x=1"));
        assertEquals("GET /client/ forum.example ", server.received.get(0));
        assertEquals("GET /up_event?x=1 192.168.199.51 ", server.received.get(1));
    }

    @Test
    public void sessionCookieGoesBackWithTheNextRequest() {
        server.setCookie = "sid=s1; Path=/";
        HttpHelper.fetchString("https://forum.example/client/");
        server.setCookie = null;
        HttpHelper.fetchString("https://forum.example/client/");
        assertEquals("[null, sid=s1]", server.cookies.toString());
    }

    @Test
    public void reportedEventsArePostedInOneBatch() throws Exception {
        for (int i = 0; i < 11; i++) {
            EventReporter.report("wallpaper_click", 101, i % 2);
        }
        for (int i = 0; i < 50 && server.received.isEmpty(); i++) {
            Thread.sleep(100);
        }
        String request = server.received.get(0);
        assertTrue(request, request.startsWith("POST /up_event app-info.example [{\"id\":\"wallpaper_click\",\"t\":101,\"v\":0,\"c\":6,"));
        assertTrue(request, request.contains("{\"id\":\"wallpaper_click\",\"t\":101,\"v\":1,\"c\":5,"));
    }
}
