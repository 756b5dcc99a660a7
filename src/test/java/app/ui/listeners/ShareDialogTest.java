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
import com.dorsalia.elf.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;

/** A saved image is shared to QQ from the share dialog (the QQ stand-in gets the local image); WeChat answers are told. */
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
        System.gc(); // the carrier still finds the dialog's listener
        Bundle bundle = carrier.getBundleExtra(KeyTable.getKeyName(33554766));
        assertEquals(5, bundle.getInt("req_type"));
        assertEquals(image.getAbsolutePath(), bundle.getString("imageLocalUrl"));
        assertTrue(Robolectric.buildActivity(TencentCallbackActivity.class, carrier).setup().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R$string.share_result_success), ShadowToast.getTextOfLatestToast());
    }

    /** The QQ carrier re-created with its saved state (a turn of the phone) neither crashes nor answers again. */
    @Test
    public void qqCarrierRecreatedAnswersOnce() {
        final int[] answers = {0};
        TencentCallbackActivity.shareToQQ(new Bundle(), new ResultListener() {
            @Override public void onComplete(Object response) { answers[0]++; }
            @Override public void onError(AuthError error) { answers[0]++; }
            @Override public void onCancel() { answers[0]++; }
        });
        Intent carrier = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(TencentCallbackActivity.class, carrier).setup().recreate();
        assertEquals(1, answers[0]);
    }

    /**
     * WeChat's answer to a sent image (the intent its SDK builds for the app's WXEntryActivity) is told:
     * success, then cancel. Without WeChat installed sendReq fails, so the test sets the transaction a sent request keeps.
     */
    @Test
    public void wechatAnswerIsTold() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WxImageShare share = new WxImageShare(activity);
        share.setCallback(new ShareResultListener(activity, new HashMap<String, String>()));
        share.transaction = "t1";
        assertEquals(activity.getString(R$string.share_result_success), wechatAnswers(BaseResp.ErrCode.ERR_OK));
        assertEquals(activity.getString(R$string.share_result_cancel), wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL));
        share.release();
    }

    private static String wechatAnswers(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.transaction = "t1";
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), answer));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
