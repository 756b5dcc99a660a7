package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.SparseArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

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

    /** An array of a type with no code is stored as no value, and the values after it still read back. */
    @Test
    public void arrayWithoutATypeCodeLeavesTheNextValuesReadable() throws Exception {
        SparseArray<Object> values = new SparseArray<>();
        values.put(1, new Object[] {"x"});
        values.put(2, "after");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        TypedValueWriter.writeValue(new DataOutputWriter(new DataOutputStream(bytes)), values);
        SparseArray<?> read = (SparseArray<?>) TypedValueReader.readValue(
                new DataInputReader(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
        assertNull(read.get(1));
        assertEquals("after", read.get(2));
    }
}
