package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.dorsalia.elf.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TipsDialogTest {
    private final int[] confirmed = {0};

    @Test
    public void showsTitleAndTextAndOnlyConfirmReachesTheListener() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        View dialog = open(screen);
        assertEquals(screen.getString(R.string.tips), text(dialog, com.dorsalia.content.R.id.title));
        assertEquals("Delete this post?", text(dialog, R.id.text));
        dialog.findViewById(com.dorsalia.content.R.id.button_right).performClick();
        assertEquals(1, confirmed[0]);
        assertFalse(windows(screen).contains(dialog));

        dialog = open(screen);
        dialog.findViewById(com.dorsalia.content.R.id.button_left).performClick();
        assertEquals(1, confirmed[0]);
        assertFalse(windows(screen).contains(dialog));
    }

    private View open(Activity screen) {
        TipsDialogBuilder builder = TipsDialog.newBuilder(screen);
        builder.message = "Delete this post?";
        builder.listener = new OnTipsConfirmListener() {
            @Override
            public boolean onConfirm() {
                confirmed[0]++;
                return true;
            }
        };
        builder.build().show();
        ShadowLooper.idleMainLooper(); // lays the window out: its insets pass once threw from API 29
        List<View> views = windows(screen);
        return views.get(views.size() - 1);
    }

    private static List<View> windows(Activity screen) {
        return ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
