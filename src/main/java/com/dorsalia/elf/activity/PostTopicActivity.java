/*
 * Lets the user write a new forum topic or a reply, attach images, and send it all as one
 * multipart POST through OkHttp. Intent extras choose the mode. A topic means a reply with a fixed
 * title; a post as well hides the image controls; neither means a new topic whose title must be 5
 * to 20 characters. Images go from openImagePicker through the BeautifyPresenter to onImagePicked,
 * which refills selectedImages for the adapter; onTitleRightClick later reads that list into form
 * parts. A layout-change listener compares the root height with the height taken at first layout
 * to tell whether the soft keyboard is showing.
 */
package com.dorsalia.elf.activity;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.model.Post;
import com.dorsalia.elf.model.Reply;
import com.dorsalia.elf.model.Topics;
import com.dorsalia.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.listeners.BaseActivity;
import app.ui.listeners.BeautifyPresenter;
import app.ui.listeners.BeautifyPresenterArgs;
import com.dorsalia.elf.base.AppContext;
import app.ui.listeners.FileUtils;
import app.ui.listeners.HttpHelper;
import app.ui.listeners.ImageEvent;
import app.ui.listeners.ImageResult;
import app.ui.listeners.PickerBuilder;
import app.ui.listeners.KeyTable;
import app.ui.listeners.AppLogger;
import app.ui.listeners.MimeTypes;
import app.ui.listeners.PermissionCallback;
import app.ui.listeners.PermissionDispatcher;
import app.ui.listeners.PermissionHandler;
import app.ui.listeners.PermissionChecker;
import app.ui.listeners.PermissionRequest;
import app.ui.listeners.PermissionState;
import app.ui.listeners.PostTopicImageAdapter;
import app.ui.listeners.PostTopicLoadingTask;
import app.ui.listeners.PostTopicRequestCallback;
import app.ui.listeners.PresenterFactory;
import app.ui.listeners.ViewFinder;
import app.ui.listeners.ViewUtils;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class PostTopicActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener, PermissionHandler, PermissionCallback {
    public static String TAG = "PostTopicActivity";
    private View rootView;
    private TextView titleText;
    private TextView contentText;
    private TitleView titleView;
    private RecyclerView galleryView;
    private ImageView selectImageView;
    private PostTopicImageAdapter galleryAdapter;
    /**
     * Root view height captured in onLayoutReady, used as the baseline for telling whether the
     * keyboard is open.
     */
    private int fullHeight;
    private BeautifyPresenter imagePicker;
    private boolean keyboardVisible = false;
    /**
     * The most recent request that checkPermission left in the WAIT state, kept for
     * onRequestPermissionsResult.
     */
    private PermissionRequest pendingRequest;
    /**
     * Cleared and refilled as a whole by onImagePicked; 9 is only the initial capacity, matching
     * the count openImagePicker passes.
     */
    private final List<ImageResult> selectedImages = new ArrayList<>(9);
    private Topics topic = null;
    /**
     * Fixed in onActivityCreate. It drives both the screen setup in bindViews and the title check
     * on submit.
     */
    private boolean hasTopic = false;
    private int categoryId;
    private int thumbWidth;
    private int thumbHeight;
    private Post post = null;
    private Reply reply = null;
    /**
     * Read from the intent with a default of 0 and used only through getSourceType.
     */
    private int sourceType;

    // Accessors used by the adapter and callback classes
    public static int getSourceType(PostTopicActivity activity) {
        return activity.sourceType;
    }

    public static void setGalleryHidden(PostTopicActivity activity, boolean hidden) {
        if (hidden) {
            activity.galleryView.setVisibility(View.GONE);
        } else {
            activity.galleryView.setVisibility(View.VISIBLE);
        }
    }

    public static Post getPost(PostTopicActivity activity) {
        return activity.post;
    }

    public static List getSelectedImages(PostTopicActivity activity) {
        return activity.selectedImages;
    }

    public static void startImagePicker(PostTopicActivity activity) {
        activity.openImagePicker();
    }

    public static int getThumbWidth(PostTopicActivity activity) {
        return activity.thumbWidth;
    }

    public static int getThumbHeight(PostTopicActivity activity) {
        return activity.thumbHeight;
    }

    @Override
    protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Each extra name comes from KeyTable. A missing category falls back to 1, and a missing
        // source type falls back to 0.
        topic = getIntent().getParcelableExtra(KeyTable.getKeyName(33554794));
        hasTopic = topic != null;
        post = getIntent().getParcelableExtra(KeyTable.getKeyName(33554795));
        reply = getIntent().getParcelableExtra(KeyTable.getKeyName(33554796));
        categoryId = getIntent().getIntExtra(KeyTable.getKeyName(33554747), 1);
        sourceType = getIntent().getIntExtra(KeyTable.getKeyName(33554748), 0);
        rootView = View.inflate(this, R.layout.activity_new_topic, null);
        setContentView(rootView);

        // Created after setContentView and given the saved state, so the picker can restore what
        // onSaveInstanceState stored.
        imagePicker = (BeautifyPresenter) PresenterFactory.of(this).create(new BeautifyPresenterArgs(this, this));
        imagePicker.onCreate(savedInstanceState);
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        titleText = (TextView) finder.findViewById(R.id.topic_title);
        contentText = (TextView) finder.findViewById(R.id.topic_content);
        titleView = (TitleView) finder.findViewById(R.id.titleView);
        selectImageView = (ImageView) finder.findViewById(R.id.select_image);
        galleryView = (RecyclerView) finder.findViewById(R.id.gallery);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        galleryView.setLayoutManager(layoutManager);
        galleryAdapter = new PostTopicImageAdapter(this, this, (byte) 0);
        galleryView.setAdapter(galleryAdapter);

        // When hasTopic is set, a reply's content takes precedence over the post's content as the
        // title text. In either of those cases images cannot be attached, so nothing beyond the
        // text is sent with them.
        if (hasTopic) {
            if (post != null) {
                if (reply != null) {
                    titleText.setText("回复:" + this.reply.getContent());
                } else {
                    titleText.setText(this.post.getContent());
                }
                selectImageView.setVisibility(View.GONE);
                galleryView.setVisibility(View.GONE);
            } else {
                titleText.setText(topic.getTitle());
            }
            // In reply modes the title cannot be edited, and onTitleRightClick uses the topic's
            // title instead of this field.
            titleText.setEnabled(false);
            titleView.setTitle(R.string.reply_post);

        } else {
            titleView.setTitle(R.string.bbs_new_topic);
            titleText.setHint(R.string.bbs_edit_title_post_new_post);
            contentText.setHint(R.string.bbs_edit_content_post_new_post);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        imagePicker.onSaveInstanceState(outState);
    }

    @Override
    protected final void onActivityStart() {
        super.onActivityStart();
        imagePicker.onStart();
    }

    @Override
    protected final void onLayoutReady() {
        super.onLayoutReady();
        // Taken after the first layout, while the keyboard is presumably closed. The layout
        // listener is registered only after this, so its comparisons always have a baseline.
        fullHeight = rootView.getHeight();
        final int screenWidth = galleryView.getWidth();
        // A 1080 px gallery gives thumbnails of 324 by 432, a 3:4 shape, and a gallery 540 px
        // high.
        thumbWidth = (int) (screenWidth * 0.3f);
        thumbHeight = thumbWidth * 4 / 3;
        ViewGroup.LayoutParams lp = galleryView.getLayoutParams();
        lp.height = (int) (screenWidth * 0.5f);
        galleryView.setLayoutParams(lp);
        rootView.addOnLayoutChangeListener(this);
        // Opens the keyboard on the content field after 50 ms; the cast requires that view to be
        // an EditText.
        ViewUtils.showSoftInputDelayed((EditText) contentText, true, 50);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int tmp_height = bottom - top;
        AppLogger.logDebug(TAG, "tmp_height = " + tmp_height + "   mFullHeight = " + fullHeight);
        // The keyboard counts as visible when the root shrinks by more than 50 px; with a 1920 px
        // baseline and a 1100 px layout the drop is 820, so it is visible.
        boolean isVisible = fullHeight - tmp_height > 50;
        // Only a change of state posts a PostTopicLoadingTask, so repeated layouts at the same
        // height do nothing.
        if (keyboardVisible != isVisible) {
            keyboardVisible = isVisible;
            AppContext.post(new PostTopicLoadingTask(this, isVisible));
        }
    }

    @Override
    protected final boolean onTitleRightClick() {
        CharSequence content = contentText.getText();
        CharSequence title = null;
        // In reply modes the title comes from the topic, with null turned into an empty string so
        // toString below cannot fail.
        if (this.hasTopic) {
            title = topic.getTitle();
            if (title == null) {
                title = "";
            }
        } else {
            title = titleText.getText();
            if (TextUtils.isEmpty(title)) {
                showToast(R.string.bbs_topic_notice_title_empty);
                return true;
            }
            int length = title.length();
            // Only new topics are length-checked: 4 characters is rejected, while 5 and 20 pass.
            if (length > 20 || length < 5) {
                showToast(R.string.bbs_error_title_length);
                return true;
            }
        }
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.bbs_topic_notice_content_empty);
        } else {
            MultipartBody.Builder formBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("title", title.toString())
                    .addFormDataPart("content", content.toString());
            String urlString;
            // A topic adds tid and picks the reply endpoint; otherwise cid and the topic endpoint
            // are used.
            if (this.topic != null) {
                formBuilder.addFormDataPart("tid", this.topic.getTid());
                urlString = "https://bbs.community.example/client/post/create";
            } else {
                formBuilder.addFormDataPart("cid", String.valueOf(this.categoryId));
                urlString = "https://bbs.community.example/client/topic/create";
            }
            // toPid is sent whenever a post is present, and cPid is added only when a reply is
            // present as well.
            if (this.post != null) {
                formBuilder.addFormDataPart("toPid", this.post.getPid());
                AppLogger.logDebug("test_notify", "post.getPid = " + this.post.getPid());
                if (this.reply != null) {
                    AppLogger.logDebug("test_notify", "reply.getPid = " + this.reply.getPid());
                    formBuilder.addFormDataPart("cPid", this.reply.getPid());
                }
            }
            for (ImageResult selectedImage : selectedImages) {
                File imgFile = new File(selectedImage.getPath());
                String mimeType = MimeTypes.getMimeType(imgFile);
                // Files with no known MIME type are silently left out of the upload. For each file
                // that is included, an analytics event is sent carrying the total number of
                // selected images.
                if (mimeType != null) {
                    formBuilder.addFormDataPart("pic", imgFile.getName(), RequestBody.create(MediaType.parse(mimeType), imgFile));
                    HashMap<String, String> map = new HashMap<>();
                    map.put("key_bbs_attach_imgs", String.valueOf(selectedImages.size()));
                    MobclickAgent.onEvent(this, "bbs_attach_imgs", map);
                }
            }

            Request.Builder requestBuilder = HttpHelper.newCachedRequest(urlString).method("POST", formBuilder.build());
            // The tag lets onActivityPause cancel this request.
            requestBuilder.tag(TAG);
            Request request = requestBuilder.build();
            if (topic != null) {
                if (post != null) {
                    MobclickAgent.onEvent(this, "bbs_post_replay_floor");
                } else {
                    MobclickAgent.onEvent(this, "bbs_post_replay_lz");
                }
            } else {
                MobclickAgent.onEvent(this, "bbs_post_new_post");
            }
            // The call runs asynchronously; PostTopicRequestCallback receives the outcome, and the
            // loading layer is shown right after it is queued.
            HttpHelper.getClient().newCall(request).enqueue(new PostTopicRequestCallback(this));
            showLoading();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_image) {
            openImagePicker();
        }
    }

    /**
     * The picker config is rebuilt with multi-select and preview on every call.
     */
    private void openImagePicker() {
        final int count = selectedImages.size();
        PickerBuilder builder = new PickerBuilder().create();
        builder.config.enableMultiSelect();
        builder.config.enablePreview();
        this.imagePicker.setConfig(builder.config);

        // An existing selection is passed as file URIs to the picker; otherwise the picker is
        // opened with a count of 9.
        if (count > 0) {
            final Uri[] uris = new Uri[count];
            for (int i = 0; i < count; i++) {
                uris[i] = Uri.fromFile(new File(selectedImages.get(i).getPath()));
            }
            imagePicker.pickImages(uris);
        } else {
            imagePicker.pickImages(9);
        }
    }

    @Override
    public final PermissionState checkPermission(PermissionRequest request) {
        PermissionState state = PermissionDispatcher.check(new PermissionChecker(this), request.permissions);
        // A WAIT state keeps the request, so the later result can be matched with it.
        if (PermissionState.WAIT.equals(state)) {
            pendingRequest = request;
        }
        return state;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionState state = PermissionDispatcher.parseResult(requestCode, permissions, grantResults);
        // Hands the parsed state and the stored request to the dispatcher for the outcome.
        PermissionDispatcher.handleResult(getResources(), state, pendingRequest, this);
    }

    @Override
    public final void onImagePicked(ImageEvent event) {
        // A null event or an empty list keeps the previous selection unchanged.
        List<ImageResult> images = event == null ? null : event.images;
        if (images != null && images.size() > 0) {
            selectedImages.clear();

            for (ImageResult image : images) {
                // Null entries and paths failing isValidFile are dropped, so the list can end up
                // shorter than what was picked.
                if (image != null && FileUtils.isValidFile(image.getPath())) {
                    selectedImages.add(image);
                }
            }
            galleryAdapter.notifyDataSetChanged();
            // Scrolls to the position equal to the list size, such as 3 for three images.
            galleryView.smoothScrollToPosition(selectedImages.size());
        }
    }

    @Override
    public final void onImagePickFailed(String err) {
        // The picker's error text is placed into the formatted failure message.
        showToast(getString(R.string.take_photo_fail_with_msg, err));
    }

    @Override
    public final void onActivityPause() {
        super.onActivityPause();
        // Cancels any submission still running, using the tag set in onTitleRightClick.
        HttpHelper.cancelByTag(TAG);
    }
}
