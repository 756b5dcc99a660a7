package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dorsalia.elf.model.AvatarSort;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AvatarSortListTest {
    private LocalServer server;
    private List<AvatarSort> loaded;
    private int failures;

    private final AvatarSortListRequest request = new AvatarSortListRequest(AvatarSort.getSortUrl(0), () -> failures++) {
        @Override
        protected void onAvatarSortsLoaded(List<AvatarSort> list) {
            loaded = list;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        AppConfig.host = server.base();
        HttpHelper.init(RuntimeEnvironment.getApplication(), Executors.newCachedThreadPool());
    }

    @After
    public void tearDown() {
        AppConfig.host = null;
        server.stop();
    }

    private void load() throws InterruptedException {
        RequestQueueHolder.add(request, null);
        for (int i = 0; i < 100 && loaded == null && failures == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void categoriesAreReadFromTheEnvelope() throws Exception {
        server.answer("/content/json/avatars/lc-0.json", "{\"data\":[{\"id\":3,\"ti\":\"Cats\",\"col\":2,"
                + "\"imgs\":[{\"id\":31,\"aid\":3,\"in\":\"c/1\"},{\"id\":\"32\",\"in\":\"c/2\"}]}],"
                + "\"msg\":\"ok\",\"error\":0,\"bu\":\"http://cdn.example/\",\"tp\":\"!t\",\"pp\":\"!p\",\"n\":7}");
        load();
        assertEquals(0, failures);
        assertEquals(1, loaded.size());
        AvatarSort sort = loaded.get(0);
        assertEquals("Cats", sort.getTi());
        assertEquals(2, sort.getCol());
        assertEquals(2, sort.getImgs().size());
        assertEquals("http://cdn.example/c/2!t", sort.getImgs().get(1).getThumbnailProperty());
    }

    @Test
    public void malformedEnvelopeReachesTheFailureCallback() throws Exception {
        server.answer("/content/json/avatars/lc-0.json", "{\"data\":[{\"id\":3,\"ti\":\"Cats\"}],\"msg\":");
        load();
        assertEquals(1, failures);
        assertNull(loaded);
    }

    @Test
    public void missingListReachesTheFailureCallback() throws Exception {
        load();
        assertEquals(1, failures);
    }
}
