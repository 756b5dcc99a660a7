package app.ui.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dorsalia.tencent.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.File;
import java.util.HashMap;

/**
 * Bottom dialog that offers to share a saved picture. The type is a set of target flags, one bit
 * each: QQ, Qzone, WeChat, WeChat moments, more (the system share sheet); targets not in the type
 * are hidden.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    public static final int TARGET_QQ = 1;
    public static final int TARGET_QZONE = 1 << 1;
    public static final int TARGET_WECHAT = 1 << 2;
    public static final int TARGET_WECHAT_FRIENDS = 1 << 3;
    public static final int TARGET_MORE = 1 << 4;

    private final Activity activity;
    private int type = TARGET_QQ | TARGET_QZONE | TARGET_WECHAT | TARGET_WECHAT_FRIENDS | TARGET_MORE;
    private CharSequence notice;
    private File image;
    private boolean prepared;

    public ShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setType(int type) {
        this.type = type;
        if (prepared) {
            applyType();
        }
    }

    public void setNotice(@StringRes int notice) {
        this.notice = activity.getText(notice);
        if (prepared) {
            applyNotice();
        }
    }

    public void setImage(File image) {
        this.image = image;
    }

    /**
     * Builds the content; show() does it too when it has not been done.
     */
    public void prepare() {
        if (prepared) {
            return;
        }
        prepared = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.share_qq_wrapper).setOnClickListener(this);
        findViewById(R.id.share_qzone_wrapper).setOnClickListener(this);
        findViewById(R.id.share_wechat_wrapper).setOnClickListener(this);
        findViewById(R.id.share_wechat_friends_wrapper).setOnClickListener(this);
        findViewById(R.id.share_more_wrapper).setOnClickListener(this);
        applyType();
        applyNotice();
    }

    @Override
    public void show() {
        prepare();
        super.show();
    }

    private void applyType() {
        showTarget(R.id.share_qq_wrapper, TARGET_QQ);
        showTarget(R.id.share_qzone_wrapper, TARGET_QZONE);
        showTarget(R.id.share_wechat_wrapper, TARGET_WECHAT);
        showTarget(R.id.share_wechat_friends_wrapper, TARGET_WECHAT_FRIENDS);
        showTarget(R.id.share_more_wrapper, TARGET_MORE);
    }

    private void showTarget(int wrapperId, int flag) {
        findViewById(wrapperId).setVisibility((type & flag) != 0 ? View.VISIBLE : View.GONE);
    }

    private void applyNotice() {
        if (notice != null) {
            ((TextView) findViewById(R.id.custom_notice)).setText(notice);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int target = id == R.id.share_qq_wrapper ? TARGET_QQ
                : id == R.id.share_qzone_wrapper ? TARGET_QZONE
                : id == R.id.share_wechat_wrapper ? TARGET_WECHAT
                : id == R.id.share_wechat_friends_wrapper ? TARGET_WECHAT_FRIENDS
                : TARGET_MORE;
        dismiss();
        share(target);
    }

    /**
     * Sends the picture to one target.
     */
    void share(int target) {
        if (image == null) {
            return;
        }
        ShareResultListener result = new ShareResultListener(activity, new HashMap<String, String>());
        if (target == TARGET_MORE) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
            activity.startActivity(Intent.createChooser(intent, activity.getText(R.string.share_dialog_share)));
        } else if (target == TARGET_QQ || target == TARGET_QZONE) {
            ShareParams params = target == TARGET_QQ ? new QqShareDefault(result) : new QqShareMultiImage(result);
            // QQ SDK request types: 5 shares a local image to QQ, 3 publishes a mood with images to Qzone.
            params.setRequestType(target == TARGET_QQ ? 5 : 3);
            params.setImageFile(image);
            params.send();
        } else {
            ShareFacade sender = new ShareFacade(activity);
            sender.selectWxImage();
            // WeChat scenes: chat or moments.
            sender.setRequestType(target == TARGET_WECHAT ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
            sender.setImageFile(image);
            sender.setCallback(result);
            sender.send();
        }
    }
}
