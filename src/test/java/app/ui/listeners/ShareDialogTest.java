package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.dorsalia.tencent.R;
import com.dorsalia.tencent.R$string;
import com.dorsalia.tencent.activity.TencentCallbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J20: a saved image is shared to QQ from the share dialog; the QQ stand-in gets the local image. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void qqTapSendsTheSavedImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File image = new File(activity.getCacheDir(), "saved.png");
        assertTrue(image.createNewFile());
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setImage(image);
        dialog.show();
        dialog.findViewById(R.id.share_qq_wrapper).performClick();
        Intent carrier = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Bundle bundle = carrier.getBundleExtra(KeyTable.getKeyName(33554766));
        assertEquals(5, bundle.getInt("req_type"));
        assertEquals(image.getAbsolutePath(), bundle.getString("imageLocalUrl"));
        assertTrue(Robolectric.buildActivity(TencentCallbackActivity.class, carrier).setup().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R$string.share_result_success), ShadowToast.getTextOfLatestToast());
    }
}
