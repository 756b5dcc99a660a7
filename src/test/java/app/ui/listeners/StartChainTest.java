package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorsalia.elf.base.AppContext;
import com.obvotra.android.multidex.ApplicationLauncher;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application from the manifest: the launcher builds AppContext and starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /** The next test's Application installs the bus again. */
    @After
    public void forgetBus() throws Exception {
        Field instance = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        PosterHolder.poster = null;
    }

    @Test
    public void launcherStartsAppContextWithExecutorAndSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ApplicationLauncher);
        assertTrue(BaseApplication.getInstance() instanceof AppContext);

        ExecutorService executor = (ExecutorService) app.getSystemService("app_executor_service");
        assertEquals("ran", executor.submit(new Callable<String>() {
            @Override
            public String call() {
                return "ran";
            }
        }).get(5, TimeUnit.SECONDS));
        assertSame(executor, BaseApplication.getInstance().getSystemService("app_executor_service"));

        IntCache.get(0x200015B).putInt(0x2000142, 7);
        assertEquals(7, new IntStoreRegistry(app, "settings").get(0x200015B).getInt(0x2000142, 0));
    }
}
