package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server = new LocalServer().answer("/img/a.png", png.toByteArray());
        AppConfig.host = server.base();
        HttpHelper.init(RuntimeEnvironment.getApplication(), Executors.newCachedThreadPool());
    }

    @After
    public void tearDown() {
        AppConfig.host = null;
        server.stop();
    }

    @Test
    public void imageLoadsThroughTheClientIntoTheView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(8, 8));
        ImageLoader.with(app).load("http://cdn.example/img/a.png").into(view);
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(view.getDrawable());
        assertEquals("GET /img/a.png cdn.example ", server.received.get(0));
    }
}
