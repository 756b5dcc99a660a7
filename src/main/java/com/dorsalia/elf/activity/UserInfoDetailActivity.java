/*
 * Shows the user's nickname, avatar and phone, and saves nickname and avatar changes. The
 * QQUserInfo intent extra fills the views, and tapping the avatar asks the presenter for one
 * image. handleError, given an ImageEvent whose file is not a JPEG, starts ImageCropper, and
 * onActivityResult stores and shows the cropped result. onTitleRightClick either posts a changed
 * nickname or goes to uploadAvatar, which uploads the crop as a multipart form or, with nothing
 * pending, calls saveResult at once. saveResult posts an event with the new values and finishes.
 * Requests are tagged with TAG and cancelled when the activity stops.
 */
package com.dorsalia.elf.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.base.AppContext;
import com.dorsalia.elf.model.BBSUser;
import com.dorsalia.elf.model.QQUserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.ui.listeners.BbsUserSession;
import app.ui.listeners.CircleCropTransformation;
import app.ui.listeners.Event;
import app.ui.listeners.EventBus;
import app.ui.listeners.BitmapResource;
import app.ui.listeners.HttpHelper;
import app.ui.listeners.AppLogger;
import app.ui.listeners.ActivityNavigator;
import app.ui.listeners.FileUtils;
import app.ui.listeners.MimeTypes;
import app.ui.listeners.ViewFinder;
import app.ui.listeners.ImageCropper;
import app.ui.listeners.CropOptions;
import app.ui.listeners.ImageResult;
import app.ui.listeners.ImageEvent;
import app.ui.listeners.JpegChecker;
import app.ui.listeners.ImageLoader;
import app.ui.listeners.ImageTransformation;
import app.ui.listeners.BasePresenterActivity;
import app.ui.listeners.NoopCancelListener;
import app.ui.listeners.NicknameUploadCallback;
import app.ui.listeners.AvatarUploadCallback;
import app.ui.listeners.UserInfoRefreshRunnable;
import app.ui.listeners.UserInfoReloadRunnable;
import app.ui.listeners.KeyTable;
import app.ui.listeners.TipsDialog;
import app.ui.listeners.TipsDialogBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.ui.listeners.TimeUtils;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UserInfoDetailActivity extends BasePresenterActivity implements View.OnClickListener {

    public static String TAG = "UserInfoDetailActivity";
    private EditText nicknameEdit;
    private ImageView avatarView;
    /**
     * The trimmed nickname as last read in onTitleRightClick; saveResult puts it into the posted
     * QQUserInfo.
     */
    private String nickname;
    private String picturePath;
    private QQUserInfo userInfo;
    private TextView phoneView;
    /**
     * Holds crop outputs under the app's files directory and is prepared by
     * FileUtils.ensureDirectory in onActivityCreate.
     */
    private File themeDir;

    public static void startAvatarUpload(UserInfoDetailActivity activity) {
        activity.uploadAvatar();
    }

    public static void finishWithResult(UserInfoDetailActivity activity, String path) {
        activity.saveResult(path);
    }

    /**
     * UserInfoRefreshRunnable is posted through AppContext and a toast is shown; the screen stays
     * open.
     */
    public static void onUploadFailed(UserInfoDetailActivity activity) {
        AppContext.post(new UserInfoRefreshRunnable(activity));
        activity.showToast(R.string.bbs_post_userinfo_fail);
    }

    @Override
    protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        themeDir = new File(getFilesDir(), "qq_theme");
        FileUtils.ensureDirectory(themeDir);
        this.setContentView(R.layout.fragment_userinfo);
        // Without the extra, the avatar and nickname are made unclickable and the phone text is
        // left as laid out.
        userInfo = getIntent().getParcelableExtra(KeyTable.getKeyName(33554778));
        if (userInfo != null) {
            nicknameEdit.setText(userInfo.getName());
            ImageLoader.with(this).load(userInfo.getAvatarUrl())
                    .transform(new ImageTransformation[]{new CircleCropTransformation(this)}).into(avatarView);
            nicknameEdit.clearFocus();
            String phone;
            // A phone that is empty or "0" is shown as "无"; onClick treats the same two values as
            // having no phone.
            if (TextUtils.isEmpty(userInfo.getPhone()) || userInfo.getPhone().equals("0")) {
                phone = "无";
            } else {
                phone = userInfo.getPhone();
            }
            phoneView.setText(phone);
        } else {
            avatarView.setClickable(false);
            nicknameEdit.setClickable(false);
        }
        EventBus.register(this);
    }

    @Override
    protected final void onActivityDestroy() {
        super.onActivityDestroy();
        EventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleEvent(Event event) {
        int type = event.type;
        // 33554566 is the type the logout click gives BbsUserSession, and here it hides loading
        // and closes the screen. 33554529 updates only the phone text, and an empty phone leaves
        // that text unchanged.
        if (type == 33554566) {
            hideLoading();
            finish();
        } else if (type == 33554529) {
            String phone = (String) event.obj1;
            if (!TextUtils.isEmpty(phone)) {
                phoneView.setText(phone);
            }
        }
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        super.bindViews(finder);
        nicknameEdit = (EditText) finder.findViewById(R.id.et_nickname);
        avatarView = (ImageView) finder.findViewById(R.id.img_avatar);
        phoneView = (TextView) finder.findViewById(R.id.tv_phone);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_logout) {
            new BbsUserSession(33554566).logout();
            showLoading();
        } else if (id == R.id.img_avatar) {
            // The presenter is asked for a single image.
            getPresenter().pickImages(1);
        } else if (id == R.id.et_nickname) {
            AppLogger.logDebug("test_userinfo", "点击et");
            nicknameEdit.setFocusable(true);
            // Moves the cursor to the end of the current text.
            nicknameEdit.setSelection(nicknameEdit.getText().length());
        } else if (id == R.id.wrapper_phone) {
            // Authentication opens only when no user info was passed or the phone is empty or "0";
            // with a phone present, the tap does nothing.
            if (userInfo == null) {
                AppLogger.logDebug("test_bind", "info 为空");
                startAuthentication();
            } else if (TextUtils.isEmpty(userInfo.getPhone()) || "0".equals(userInfo.getPhone())) {
                AppLogger.logDebug("test_bind", "手机号码为空");
                startAuthentication();
            }

        }
    }


    private void startAuthentication() {
        Intent intent = new Intent(this, AuthenticationActivity.class);
        // The caller's class name goes with the intent, as in the topic list's startPostTopic.
        intent.putExtra(KeyTable.getKeyName(33554802), getClass().getName());
        ActivityNavigator.start(this, intent);
    }

    @Override
    protected final boolean onTitleLeftClick() {
        boolean confirm = false;
        // A pending change, either a differing nickname or a stored crop, shows a keep-or-abandon
        // dialog and returns true; with no change, false is returned and no dialog appears.
        if (isNicknameChanged() || !TextUtils.isEmpty(picturePath)) {
            confirm = true;
            TipsDialogBuilder builder = TipsDialog.newBuilder(this).setMessage(R.string.bbs_abandon_edit);
            builder.cancelText = builder.context.getText(R.string.bbs_abandon);
            builder = builder.setOkText(R.string.bbs_keep_edit);
            builder.cancelTextColor = R.color.bbs_category_title;
            builder.listener = new NoopCancelListener(this);
            builder.build().show();
        }

        return confirm;
    }


    @Override
    protected final boolean onTitleRightClick() {
        nickname = nicknameEdit.getText().toString().trim();
        // A nickname that trims to empty is refused with a toast and nothing is sent; true is
        // returned in every case.
        if (TextUtils.isEmpty(nickname)) {
            showToast(R.string.bbs_topic_notice_content_empty);
        } else {
            showLoading();
            // An unchanged nickname skips its request and goes straight to uploadAvatar, which
            // finishes at once through saveResult when no crop is pending.
            if (!isNicknameChanged()) {
                uploadAvatar();
            } else {
                String url = BBSUser.getNicknameUrl();
                FormBody.Builder builder = new FormBody.Builder();
                // The trimmed nickname is sent as the form field username, and
                // NicknameUploadCallback receives the response.
                FormBody body = builder.add("username", nickname).build();
                AppLogger.logDebug("test_userinfo", "nickname = " + nickname);
                Request.Builder requestBuilder = HttpHelper.newCachedRequest(url).method("POST", body);
                // Requests are tagged so that onActivityStop can cancel any still in flight.
                requestBuilder.tag(TAG);
                Request request = requestBuilder.build();
                HttpHelper.getClient().newCall(request).enqueue(new NicknameUploadCallback(this));
            }
        }
        return true;
    }


    private void uploadAvatar() {
        // With no crop pending, saveResult(null) posts a null avatar URL and finishes. Otherwise
        // the file is sent as form part pic, under its own name and the type MimeTypes gives it.
        if (TextUtils.isEmpty(picturePath)) {
            saveResult(null);
        } else {
            String url = BBSUser.getAvatarUrl();
            File file = new File(picturePath);
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("pic", file.getName(),
                            RequestBody.create(MediaType.parse(MimeTypes.getMimeType(file)), file));
            Request.Builder requestBuilder = HttpHelper.newCachedRequest(url).method("POST", builder.build());
            requestBuilder.tag(TAG);
            Request request = requestBuilder.build();
            HttpHelper.getClient().newCall(request).enqueue(new AvatarUploadCallback(this));
        }
    }


    private boolean isNicknameChanged() {
        // A missing userInfo counts as changed. Otherwise the trimmed field is compared with the
        // stored name, so " Ann " against "Ann" counts as unchanged.
        return userInfo == null || !nicknameEdit.getText().toString().trim().equals(userInfo.getName());
    }


    private void saveResult(String path) {
        // UserInfoReloadRunnable is posted first. Event 33554527 then carries a new QQUserInfo
        // with the last read nickname and the given path, and the activity finishes.
        AppContext.post(new UserInfoReloadRunnable(this));
        QQUserInfo info = new QQUserInfo();
        info.setName(nickname);
        info.setAvatarUrl(path);
        Event event = Event.obtain(33554527);
        event.obj1 = info;
        EventBus.post(event);
        finish();
    }


    @Override
    protected final void handleError(ImageEvent event) {
        super.handleError(event);
        ImageResult result = event == null ? null : event.result;
        // Handling goes on only for a result whose path names a valid file. A JPEG shows the
        // qq_change_picture toast, and any other file is cropped into a new timestamp-named .jpeg
        // in themeDir.
        if (result != null) {
            try {
                String path = result.getPath();
                if (path != null) {
                    File file = new File(path);
                    if (FileUtils.isValidFile(file)) {
                        if (JpegChecker.isJpeg(new FileInputStream(file))) {
                            showToast(R.string.qq_change_picture);
                        } else {
                            File cropOutputFile = new File(themeDir, TimeUtils.timestampName() + ".jpeg");
                            cropOutputFile.createNewFile();
                            Uri cropOutputUri = Uri.fromFile(cropOutputFile);
                            Uri sourceUri = Uri.fromFile(new BitmapResource(file).file);

                            // 设置裁切参数配置
                            CropOptions options = new CropOptions();
                            options.setFreeStyleCropEnabled();//设置剪切框可任意拖动
                            options.setShowCropGrid();//设置显示裁切网格线
                            options.hideBottomControls();//设置隐藏下方控制栏
                            options.setShowCropFrame();//设置显示裁剪框
                            options.setCropCircle();//设置裁剪为圆形
                            options.setDimmedLayer();//设置裁剪图片框外透明
                            options.setMaxSize(300, 300);
                            // The crop is square at 1:1 with setMaxSize(300, 300) applied, and the
                            // output is written to cropOutputUri.
                            ImageCropper.of(sourceUri, cropOutputUri).withAspectRatio(1.0F, 1.0F)
                                    .withOptions(options).start(this);
                        }
                    }
                }
            } catch (IOException e) {
                // An IOException from creating the output file or opening the input ends the
                // handling with a stack trace, and no toast is shown.
                e.printStackTrace();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 69：裁图请求，96：裁图出错
        if (resultCode == RESULT_OK && requestCode == ImageCropper.REQUEST_CROP) {
            // A null output URI leaves both the view and picturePath unchanged.
            Uri resultUri = ImageCropper.getOutput(data);
            if (resultUri != null) {
                String path = resultUri.getPath();
                ImageLoader.with(this).load(resultUri)
                        .transform(new ImageTransformation[]{new CircleCropTransformation(this)}).into(avatarView);
                // picturePath is set only after a successful crop. onTitleLeftClick and uploadAvatar
                // read it to decide whether an avatar is pending.
                picturePath = path;
            }
        } else if (resultCode == ImageCropper.RESULT_ERROR) {
            // This branch checks resultCode alone, whatever the request code. It logs the
            // cropper's error message and shows the same toast as the JPEG case.
            AppLogger.logDebug("test_userinfo", "裁图失败  = " + ImageCropper.getError(data).getMessage());
            showToast(R.string.qq_change_picture);
        }
    }

    @Override
    public final void onActivityStop() {
        super.onActivityStop();
        HttpHelper.cancelByTag(TAG);
    }

}
