/*
 * Screen for writing a forum reply to a topic, to a floor post or to another reply, with attached
 * pictures. While the screen is resumed, bus events deliver layout metrics, a new reply target and
 * visibility changes. Picked images come back through onImageReceived and replace the images list
 * that the gallery adapter was built with. Tapping post builds a multipart form from the text, the
 * target ids and each image, then sends it tagged with TAG; the back key cancels requests with
 * that tag. Static accessors expose private fields and actions to helper runnables and callbacks
 * built with this instance.
 */
package com.dorsalia.elf.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorsalia.elf.R;
import com.dorsalia.elf.base.AppContext;
import com.dorsalia.elf.model.Post;
import com.dorsalia.elf.model.Reply;
import com.dorsalia.elf.model.Topics;
import com.dorsalia.elf.model.User;
import com.dorsalia.instrument.exception.NullException;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.listeners.AppLogger;
import app.ui.listeners.BasePermissionActivity;
import app.ui.listeners.ColorUtils;
import app.ui.listeners.Event;
import app.ui.listeners.EventBus;
import app.ui.listeners.EditFragmentCallback;
import app.ui.listeners.FileUtils;
import app.ui.listeners.HideViewRunnable;
import app.ui.listeners.HttpHelper;
import app.ui.listeners.ImageEvent;
import app.ui.listeners.ImageGalleryAdapter;
import app.ui.listeners.ImageResult;
import app.ui.listeners.LoginManager;
import app.ui.listeners.MimeTypes;
import app.ui.listeners.PickerBuilder;
import app.ui.listeners.PickerConfig;
import app.ui.listeners.PostCallback;
import app.ui.listeners.PostFailLogRunnable;
import app.ui.listeners.PostNullBuilderRunnable;
import app.ui.listeners.ClearPostRunnable;
import app.ui.listeners.ShowViewRunnable;
import app.ui.listeners.ShowViewScrollRunnable;
import app.ui.listeners.VisibilityRunnable;
import app.ui.listeners.ViewFinder;
import app.ui.listeners.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
public class BBS_Edit_Fragment extends BasePermissionActivity implements View.OnClickListener {

  /**
   * Tag set on every post request; onBackPressed uses it to cancel that request.
   */
  public static String TAG = "BBS_Edit_Fragment";
  private EditText replyEdit;
  /**
   * 用户已经选择的照片路径集
   */
  private List<ImageResult> images;
  private ImageGalleryAdapter imageAdapter;
  private RecyclerView galleryView;
  private ImageView selectImageView;
  private RelativeLayout rootLayout;
  private Topics topic;
  private Post post;
  private Reply reply;
  /**
   * pickerTop and pickerBottom stay 0 until event 33554586 supplies them, and showImagePicker does
   * nothing while either one is 0.
   */
  private int pickerTop;
  private int pickerBottom;
  /**
   * Height that onImageReceived restores after event 33554586 shrinks the gallery to 1 pixel; it
   * is 0 until that event arrives.
   */
  private int galleryHeight;
  /**
   * Set in onPause and cleared in onResume; while it is true, handleEvent drops bus events without
   * disposing them.
   */
  private boolean paused;
  private boolean submitting = false;

  /**
   * openImagePicker passes true, so it opens the full picker even when images are already
   * selected.
   */
  public static void openImagePicker(BBS_Edit_Fragment fragment) {
    fragment.showImagePicker(true);
  }

  public static RecyclerView getGalleryView(BBS_Edit_Fragment fragment) {
    return fragment.galleryView;
  }

  public static List getImages(BBS_Edit_Fragment fragment) {
    return fragment.images;
  }

  /**
   * Clearing is done by a ClearPostRunnable posted through AppContext, not directly inside this
   * call.
   */
  public static void refreshGallery(BBS_Edit_Fragment fragment) {
    AppContext.post(new ClearPostRunnable(fragment));
  }

  public static EditText getReplyEdit(BBS_Edit_Fragment fragment) {
    return fragment.replyEdit;
  }

  public static ImageGalleryAdapter getImageAdapter(BBS_Edit_Fragment fragment) {
    return fragment.imageAdapter;
  }

  public static boolean isSubmitting(BBS_Edit_Fragment fragment) {
    return fragment.submitting;
  }

  @Keep
  public BBS_Edit_Fragment() {
  }

  /**
   * Topic-only reply: post stays null, so the request callback gets 33554515 and the analytics
   * event is bbs_post_replay_lz.
   */
  public BBS_Edit_Fragment(Topics topic) {
    this.topic = topic;
  }

  /**
   * Reply to a floor: the form gains toPid, and the analytics event becomes bbs_post_replay_floor.
   */
  public BBS_Edit_Fragment(Topics topic, Post post) {
    this.topic = topic;
    this.post = post;
  }

  /**
   * 针对回复的回复
   */
  public BBS_Edit_Fragment(Topics topic, Post post, Reply reply) {
    this.topic = topic;
    this.post = post;
    this.reply = reply;
  }

  @Override
  protected final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so events reach handleEvent for the whole
    // lifetime of the screen, subject to the paused check.
    EventBus.register(this);
    setContentView(R.layout.include_bbs_edit);
    // 初始化图片数据
    images = new ArrayList(9);
    // 初始化图片适配器
    LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    // galleryView is only assigned in initViews, so initViews must already have run during
    // setContentView for this call to succeed.
    galleryView.setLayoutManager(lm);
    imageAdapter = new ImageGalleryAdapter(this, images);
    imageAdapter.setAddClickListener(new EditFragmentCallback(this));
    galleryView.setAdapter(imageAdapter);
    // 判断是否对回复进行回复
    if (reply != null && reply.getUser() != null) {
      setReplyHint(reply.getUser().getNickName());
    } else if (post != null && post.getUser() != null) {
      setReplyHint(post.getUser().getNickName());
    }
  }

  @Override
  protected final void onDestroy() {
    super.onDestroy();
    EventBus.unregister(this);
  }

  /**
   * Only true has an effect, requesting the soft keyboard after 200 ms; false leaves the keyboard
   * as it is.
   */
  public final void setKeyboardShown(boolean b) {
    if (b) {
      ViewUtils.showSoftInputDelayed(replyEdit, true, 200);
    }
  }

  /**
   * The null checks let this run before onCreate has built the list and adapter. Hiding the view
   * happens later through the posted HideViewRunnable.
   */
  public final void clearImages() {
    if (images != null) {
      images.clear();
    }
    if (imageAdapter != null) {
      imageAdapter.clear();
    }
    if (imageAdapter != null) {
      imageAdapter.notifyDataSetChanged();
    }
    AppContext.post(new HideViewRunnable(this));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void handleEvent(Event event) {
    // Events that arrive while paused return here before dispose, so this subscriber neither
    // handles nor releases them.
    if (paused) {
      return;
    }

    final int code = event.type;
    if (code == 33554585) {
      // Switches the target to the given reply, so the next post takes cPid from this field. The
      // hint changes only when the reply has a user.
      Reply reply = (Reply) event.obj1;
      if (reply != null) {
        if (reply.getUser() != null) setReplyHint(reply.getUser().getNickName());
        this.reply = reply;
        // 延迟显示键盘
        ViewUtils.showSoftInputDelayed(replyEdit, false, 200);
      }
      event.dispose();
      return;
    } else if (code == 33554586) {
      Object o = event.obj1;
      int top = event.intValue1;
      int bottom = event.intValue2;
      int galleryH = event.intValue3;
      // These values make showImagePicker usable, since it returns early while pickerTop or
      // pickerBottom is 0. galleryHeight is the height onImageReceived restores later.
      pickerTop = top;
      pickerBottom = bottom;
      galleryHeight = galleryH;
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) galleryView.getLayoutParams();
      // A height of 1 keeps the gallery effectively collapsed, even though it is made visible
      // below, until images arrive.
      lp.height = 1;
      galleryView.setLayoutParams(lp);
      selectImageView.setVisibility(View.VISIBLE);
      // These params replace the ones set in initViews, which drops ALIGN_PARENT_LEFT and the
      // 12dp left margin. The edit box then sits between the select button and the post button.
      lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      lp.addRule(RelativeLayout.RIGHT_OF, R.id.select_image);
      lp.addRule(RelativeLayout.LEFT_OF, R.id.tv_post);
      lp.addRule(RelativeLayout.CENTER_VERTICAL);
      replyEdit.setLayoutParams(lp);
      imageAdapter.setImageSize(pickerTop, pickerBottom);
      galleryView.setVisibility(View.VISIBLE);
    } else if (code == 33554587) {
      boolean visible = event.flag1;
      // The visibility change runs later through the AppContext poster, not inside this handler.
      AppContext.post(new VisibilityRunnable(this, visible));
    } else {
      // Other codes belong to other subscribers, so they are left undisposed.
      return;
    }
    event.dispose();
  }

  /**
   * 回复某楼的时候传来了 有人信息
   *
   * @param name
   */
  private void setReplyHint(String name) {
    // The span from index 2 to name.length() + 3 colours the space after the two-character prefix
    // and the name, but not the colon. For the name "Ann", the text "回复 Ann:" has length 7 and
    // indices 2 to 5 get the colour.
    String prefix = "回复 " + name + ":";
    SpannableString ss = new SpannableString(prefix);
    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4582ec")), 2, name.length() + 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    replyEdit.setHint(ss);
  }

  @Override
  public final void initViews(ViewFinder finder) {
    super.initViews(finder);
    replyEdit = (EditText) finder.findViewById(R.id.et_replay);
    galleryView = (RecyclerView) finder.findViewById(R.id.gallery);
    rootLayout = (RelativeLayout) finder.findViewById(R.id.rootView);
    selectImageView = (ImageView) finder.findViewById(R.id.select_image);
    // The edit box starts left-aligned with a 12 dp margin, which is the layout used before picker
    // metrics arrive.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) replyEdit.getLayoutParams();
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    layoutParams.leftMargin = ColorUtils.dpToPx(this, 12.0f);
    replyEdit.setLayoutParams(layoutParams);
  }

  @Override
  protected final void onImageReceived(ImageEvent event) {
    // A null event or an empty list leaves the gallery and the current images untouched.
    List<ImageResult> tmpList = event == null ? null : event.images;
    if (tmpList != null && tmpList.size() > 0) {
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) galleryView.getLayoutParams();
      lp.height = galleryHeight;
      galleryView.setLayoutParams(lp);
      // The list is replaced, not appended. Earlier picks are dropped, and each entry is kept only
      // if it is non-null and its file exists; picking three images when one file is gone leaves
      // two.
      images.clear();
      for (ImageResult vv : tmpList) {
        if (vv != null && FileUtils.exists(vv.getPath())) {
          images.add(vv);
        }
      }
      imageAdapter.setImages(images);
      imageAdapter.notifyDataSetChanged();
      // ShowViewScrollRunnable is posted to run after the adapter refresh has been requested.
      AppContext.post(new ShowViewScrollRunnable(this));
      galleryView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onClick(View v) {
    int vId = v.getId();
    if (vId == R.id.select_image) {
      showImagePicker(false);
    } else if (vId == R.id.tv_post) {
      // Posting requires a phone-bound account; otherwise the else branch starts login with
      // request code 33554572.
      if (User.isBoundToPhone()) {
        // The text is taken as typed: TextUtils.isEmpty does not treat whitespace-only content as
        // empty, so such content is sent.
        CharSequence text = replyEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
          showToast(R.string.bbs_topic_notice_content_empty);
          return;
        }
        try {
          MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
          if (mb != null) {
            mb.addFormDataPart("content", text.toString());
            // Each target id is added only when its object exists and its id is non-empty, so a
            // reply to a reply sends tid, toPid and cPid together.
            if (topic != null) {
              String id = topic.getTid();
              if (!TextUtils.isEmpty(id)) {
                mb.addFormDataPart("tid", id);
              }
            }
            // 针对楼层进行回复
            if (post != null) {
              String toPid = post.getPid();
              if (!TextUtils.isEmpty(toPid)) {
                mb.addFormDataPart("toPid", toPid);
              }
            }
            // 针对回复进行回复
            if (reply != null) {
              String cPid = reply.getPid();
              if (!TextUtils.isEmpty(cPid)) {
                mb.addFormDataPart("cPid", cPid);
              }
            }
            File ft;
            // Images without a known MIME type are skipped. For each image attached, an analytics
            // event records the total list size, so three images send three events, each carrying
            // "3".
            for (ImageResult result : images) {
              if (result != null && !TextUtils.isEmpty(result.getPath())) {
                ft = new File(result.getPath());
                String type = MimeTypes.getMimeType(ft);
                if (type != null) {
                  mb.addFormDataPart("pic", ft.getName(), RequestBody.create(MediaType.parse(type), ft));
                  HashMap<String, String> map = new HashMap<>();
                  map.put("key_bbs_attach_imgs", String.valueOf(images.size()));
                  MobclickAgent.onEvent(this, "bbs_attach_imgs", map);
                }
              }
            }
            Request.Builder builder = HttpHelper
                .newCachedRequest("https://bbs.example/client/post/create")
                .method("POST", mb.build());
            // The tag lets onBackPressed cancel this request through HttpHelper.cancelByTag.
            builder.tag(TAG);
            Request request = builder.build();
            // Analytics distinguish a floor reply from a topic reply; nothing is recorded when
            // there is no topic.
            if (topic != null) {
              if (post != null) {
                MobclickAgent.onEvent(this, "bbs_post_replay_floor");
              } else {
                MobclickAgent.onEvent(this, "bbs_post_replay_lz");
              }
            }
            // PostCallback gets 33554516 when replying to a post, and 33554515 otherwise.
            int typeId = post != null ? 33554516 : 33554515;
            HttpHelper.getClient().newCall(request).enqueue(new PostCallback(this, typeId));
            showLoading();
          } else {
            showToast("builder is null");
            AppContext.post(new PostNullBuilderRunnable(this));
          }
        } catch (NullException e) {
          String err = "回复error " + e.getMessage();
          showToast("回复失败");
          AppContext.post(new PostFailLogRunnable(this, err));
          hideLoading();
        }
      } else {
        // Shows loading and a login prompt, then asks LoginManager to log in from the base context
        // cast to Activity.
        showLoading();
        showToast(R.string.pleas_login);
        LoginManager.getInstance();
        LoginManager.login((Activity) getBaseContext(), 33554572, -1);
      }
    }
  }

  /**
   * 显示图片选择器
   *
   * @param explicit 是否显示所有照片
   */
  private void showImagePicker(boolean explicit) {
    // Does nothing until event 33554586 has supplied both picker bounds.
    if (pickerBottom == 0 || pickerTop == 0) {
      return;
    }
    int size = images.size();
    // Trace: with two images and explicit false, the keyboard hides and the gallery is shown after
    // 200 ms. With explicit true, or with no images, the picker opens instead.
    if (size != 0 && !explicit) {
      ViewUtils.hideSoftInput(replyEdit);
      AppContext.postDelayed(new ShowViewRunnable(this), 200L);
    } else {
      PickerBuilder builder = new PickerBuilder().create();
      builder.config.enableMultiSelect();
      builder.config.enablePreview();
      PickerConfig config = builder.config;
      getPresenter().setConfig(config);
      // Existing picks are passed as file URIs so the picker starts with them; when there are
      // none, pickImages is called with 9.
      if (size > 0) {
        Uri[] uris = new Uri[size];
        for (int i = 0; i < size; i++) {
          uris[i] = Uri.fromFile(new File(images.get(i).getPath()));
        }
        getPresenter().pickImages(uris);
      } else {
        getPresenter().pickImages(9);
      }
    }
  }

  @Override
  public final boolean onBackPressed() {
    // Cancellation runs whatever the superclass returned, so a pending post is cancelled even when
    // the back press was handled.
    boolean handled = super.onBackPressed();
    AppLogger.logDebug("test_cancel", "编辑fragment按了返回键");
    HttpHelper.cancelByTag(BBS_Edit_Fragment.TAG);
    return handled;
  }

  @Override
  protected final void onPause() {
    super.onPause();
    paused = true;
  }

  @Override
  protected final void onResume() {
    super.onResume();
    paused = false;
  }
}
