package app.ui.listeners;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IntCacheTest {

    /** A setting outlives the process (a fresh registry reads it), and IntCache.get wipes nothing. */
    @Test
    public void settingComesBackThroughFreshLoadAndSurvivesSecondGet() {
        Context context = RuntimeEnvironment.getApplication();
        IntCache.cache = new IntStoreRegistry(context, "settings_test");
        IntCache.get(0x200015B).putInt(0x2000142, 42);
        assertEquals(42, IntCache.get(0x200015B).getInt(0x2000142, 0));

        IntCache.cache = new IntStoreRegistry(context, "settings_test");
        assertEquals(42, IntCache.get(0x200015B).getInt(0x2000142, 0));
        assertEquals(42, IntCache.get(0x200015B).getInt(0x2000142, 0));

        IntCache.cache = new IntStoreRegistry(context, "settings_test");
        assertEquals(42, IntCache.get(0x200015B).getInt(0x2000142, 0));
    }
}
