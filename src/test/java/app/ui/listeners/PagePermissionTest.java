package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import com.dorsalia.takephoto.activities.AlbumSelectActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A page's picker asks for the storage permission; the answer reaches the page. */
@RunWith(RobolectricTestRunner.class)
public class PagePermissionTest {

    public static class PickerPage extends BasePermissionActivity {
    }

    @After
    public void forgetBus() throws Exception {
        Field instance = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        PosterHolder.poster = null;
    }

    @Test
    public void grantedOpensThePickerAndDeniedTellsThePage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PickerPage page = new PickerPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page.getFragment()).commitNow();
        ShadowActivity host = shadowOf(activity);

        page.getPresenter().pickImages(3);
        answer(host, activity, PackageManager.PERMISSION_GRANTED);
        assertTrue(pickerStarted(host));

        page.getPresenter().pickImages(3);
        answer(host, activity, PackageManager.PERMISSION_DENIED);
        assertFalse(pickerStarted(host));
        assertEquals("选图失败", ShadowToast.getTextOfLatestToast());
    }

    private static boolean pickerStarted(ShadowActivity host) {
        boolean started = false;
        for (Intent next = host.getNextStartedActivity(); next != null; next = host.getNextStartedActivity()) {
            started |= next.getComponent() != null
                    && AlbumSelectActivity.class.getName().equals(next.getComponent().getClassName());
        }
        return started;
    }

    private static void answer(ShadowActivity host, FragmentActivity activity, int result) {
        ShadowActivity.PermissionsRequest asked = host.getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
    }
}
