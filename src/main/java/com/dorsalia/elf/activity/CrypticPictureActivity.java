/*
 * Runs a multi-step flow for building a combined picture: the user chooses a foreground image or
 * text, then a background, previews the result, processes it and saves or shares it. Each step is
 * a fragment kept in two parallel lists. fragmentStack tracks every shown fragment, and
 * secretPictures tracks only the steps that hold pictures, whose last entry receives picked
 * images. Bus events handled on the main thread move the flow between steps. processPictures walks
 * the picture steps one at a time before handing the collected list to processCallback. The static
 * accessors give helper objects built around this activity its mode, poster, executor and the next
 * processing step.
 */
package com.dorsalia.elf.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.dorsalia.content.ActivityContext;
import com.dorsalia.elf.R;
import com.dorsalia.elf.fragment.CrypticSelectPictureFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.ui.listeners.PreviewFragment;
import app.ui.listeners.SelectImageFragment;
import app.ui.listeners.CacheDirProvider;
import app.ui.listeners.Event;
import app.ui.listeners.EventBus;
import app.ui.listeners.Poster;
import app.ui.listeners.BitmapResource;
import app.ui.listeners.BitmapSaveTask;
import app.ui.listeners.ColorUtils;
import app.ui.listeners.FileUtils;
import app.ui.listeners.BeautifyPresenter;
import app.ui.listeners.PermissionHandler;
import app.ui.listeners.BeautifyPresenterArgs;
import app.ui.listeners.PermissionRequest;
import app.ui.listeners.PermissionChecker;
import app.ui.listeners.ImageResult;
import app.ui.listeners.ImageEvent;
import app.ui.listeners.PermissionCallback;
import app.ui.listeners.PermissionDispatcher;
import app.ui.listeners.PermissionState;
import app.ui.listeners.PresenterFactory;
import app.ui.listeners.JpegChecker;
import app.ui.listeners.ShareDialog;
import app.ui.listeners.ImageLoader;
import app.ui.listeners.BitmapRecycler;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.SecretPictureSaveTask;
import app.ui.listeners.SecretPictureSelectCallback;
import app.ui.listeners.SecretPictureOperations;
import app.ui.listeners.SecretPictureProcessCallback;
import app.ui.listeners.ResultCallback;
import app.ui.listeners.KeyTable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.ui.listeners.TimeUtils;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) public class CrypticPictureActivity
    extends BaseActivity implements PermissionHandler, PermissionCallback {

  public static String TAG = CrypticPictureActivity.class.getSimpleName();

  /**
   * Only write access to external storage is checked, and only before saving a bitmap, under
   * request code 33554604.
   */
  private static final String[] storagePermissions = new String[] {
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };

  private Poster poster;

  /**
   * Ordered as the selection steps were added, so getLast() is the step now on screen; its size
   * also decides where setPendingText stores a value.
   */
  private final LinkedList<SecretPictureOperations> secretPictures = new LinkedList<>();
  /**
   * Index 0 is the first selection step and index 1 the second; a size of 3 means a preview sits
   * on top of both steps.
   */
  private final LinkedList<ActivityContext> fragmentStack = new LinkedList<>();
  private final ResultCallback<List<BitmapResource>> processCallback = new SecretPictureProcessCallback(this);

  private FragmentManager fragmentManager;
  private BeautifyPresenter beautifyPresenter;

  private PermissionRequest pendingRequest;
  /**
   * Kept while the storage permission is requested; cleared only after a granted result has saved
   * it.
   */
  private Bitmap pendingBitmap;

  private String selectedPath;
  /**
   * Used once a second selection step exists, and passed as an argument to selection fragments
   * built later.
   */
  private String contentText;
  /**
   * Used while only the first step exists; returnToSelection reloads it into that step.
   */
  private String pendingPath;
  private ShareDialog shareDialog;

  /**
   * Defaults to 1 unless the intent supplies another value; values other than 1, 2 or 3 finish the
   * activity during creation.
   */
  private int mode = 1;
  private int screenWidth;
  private ExecutorService executor;

  @Override protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
    super.onActivityCreate(savedInstanceState);
    setContentView(R.layout.cryptic_picture_activity);
    Intent intent = getIntent();
    mode = intent.getIntExtra(KeyTable.getKeyName(33554629), mode);
    poster = EventBus.obtainPoster(this);
    fragmentManager = getSupportFragmentManager();
    putSharedObject(33554776, poster);
    screenWidth = ColorUtils.getScreenSize(this).width;
    // saveBitmap runs its task on this executor.
    executor = (ExecutorService) getSystemService("app_executor_service");
    beautifyPresenter = (BeautifyPresenter) PresenterFactory.of(this).create(new BeautifyPresenterArgs(this, this));
    beautifyPresenter.onCreate(savedInstanceState);
    // Modes 1 and 3 start with the foreground selection step, mode 2 with a single image
    switch (mode) {
      case 1:
        showSelectFragment(R.string.cryptic_select_foreground_image, 0,
            R.string.cryptic_next_step, 33554503, mode);
        break;
      // Mode 2 uses a plain image selector with no arguments, but it still names its back stack
      // entry "Foreground" so returnToSelection can pop back to it.
      case 2:
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        SelectImageFragment fragment = new SelectImageFragment();
        transaction.replace(R.id.container, fragment.getFragment());
        transaction.addToBackStack("Foreground");
        transaction.commit();
        secretPictures.add(fragment);
        fragmentStack.add(fragment);
        break;
      case 3:
        showSelectFragment(R.string.cryptic_select_foreground_text, 0,
            R.string.cryptic_next_step, 33554503, mode);
        break;
      default:
        finish();
    }
  }

  /**
   * A left text of 0 marks the first step and gives the "Foreground" tag; any other value gives
   * "Background". The new fragment is appended to both lists, so it becomes getLast() for later
   * picks.
   */
  private void showSelectFragment(int titleRes, int leftTextRes, int rightTextRes, int rightAction, int mode) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    CrypticSelectPictureFragment fragment = new CrypticSelectPictureFragment(titleRes,
        leftTextRes, rightTextRes, rightAction);
    Bundle argument = new Bundle();
    argument.putInt(KeyTable.getKeyName(33554774), mode);
    if (!TextUtils.isEmpty(contentText)) {
      argument.putString(KeyTable.getKeyName(33554771), contentText);
    }
    fragment.getFragment().setArguments(argument);
    String tag = leftTextRes == 0 ? "Foreground" : "Background";
    transaction.replace(R.id.container, fragment.getFragment(), tag);
    transaction.addToBackStack(tag);
    transaction.commit();
    secretPictures.add(fragment);
    fragmentStack.add(fragment);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    // The presenter saves its state before the superclass writes the bundle.
    beautifyPresenter.onSaveInstanceState(outState);
    super.onSaveInstanceState(outState);
  }

  @Override protected final void onActivityDestroy() {
    super.onActivityDestroy();
    EventBus.release(poster, this);
    beautifyPresenter.onDestroy();
  }

  @Override public void onRequestPermissionsResult(
      int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] results) {
    switch (requestCode) {
      // This is the storage code used by the save event; every other code goes to the superclass
      // and then to the dispatcher together with pendingRequest.
      case 33554604:
        if (ColorUtils.isAllGranted(results)) {
          saveBitmap(pendingBitmap);
          pendingBitmap = null;
        } else {
          showToast("权限不足");
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, results);
        PermissionState result = PermissionDispatcher.parseResult(requestCode, permissions, results);
        PermissionDispatcher.handleResult(getResources(), result, pendingRequest, this);
    }
  }

  @Override public final PermissionState checkPermission(PermissionRequest request) {
    PermissionState state = PermissionDispatcher.check(new PermissionChecker(this), request.permissions);
    if (PermissionState.WAIT.equals(state)) {
      // Only a WAIT state keeps the request, so handleResult can answer it when the system
      // result arrives.
      pendingRequest = request;
    }
    return state;
  }

  /**
   * Nothing happens, not even a toast, while no selection step exists. A null event, result or
   * path, or an unreadable file, ends in the failure toast, while a FileNotFoundException returns
   * silently.
   */
  @Override public final void onImagePicked(ImageEvent event) {
    if (secretPictures.size() > 0) {
      ImageResult result = event == null ? null : event.result;
      if (result != null) {
        String path = result.getPath();
        if (path != null) {
          File original = new File(path);
          if (FileUtils.isReadableFile(original)) {
            try {
              // WebP images are converted before use
              if (JpegChecker.isWebp(new FileInputStream(new File(path)))) {
                String saveName = TimeUtils.timestampName() + ".jpg";
                File tmp = CacheDirProvider.getCacheFile("webp_tmp");
                ImageLoader.with(this)
                    .load(original.getPath())
                    .asBitmap()
                    .into(new SecretPictureSaveTask(this, original, tmp, saveName));
              } else {
                secretPictures.getLast().setPicture(new BitmapResource(original));
              }
              // The original path is recorded even when a WebP file is converted in the
              // background.
              setPendingText(result.getPath());
              return;
            } catch (FileNotFoundException e) {
              e.printStackTrace();
              return;
            }
          }
        }
      }
      showToast(R.string.take_photo_fail);
    }
  }

  @Override public final void onImagePickFailed(String message) {
    showToast(getString(R.string.take_photo_fail_with_msg, message));
  }

  /**
   * For example, with both the foreground and background steps present (size 2), the value becomes
   * contentText; with only the first step it becomes pendingPath.
   */
  private void setPendingText(String text) {
    if (secretPictures.size() > 1) {
      contentText = text;
    } else {
      pendingPath = text;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void handleEvent(Event event) {
    switch (event.type) {
      // The share dialog is built once and then reused, with only its image replaced on each
      // success.
      case 33554485: {
        boolean success = event.flag1;
        hideLoading();
        if (success) {
          showToast(R.string.title_process_secret_picture_success);
          if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            shareDialog.setType(3);
            shareDialog.setNotice(R.string.share_secret_image_custom_notice);
            shareDialog.setCancelable(true);
            shareDialog.prepare();
          }
          shareDialog.setImage(new File((String) event.obj1));
          shareDialog.show();
        } else {
          showToast(R.string.title_process_secret_picture_fail);
        }
        event.dispose();
        break;
      }
      case 33554484: {
        hideLoading();
        Bitmap result = (Bitmap) event.obj1;
        if (result == null) {
          showToast(R.string.title_process_secret_picture_fail);
        } else {
          if (secretPictures.size() > 0) {
            showToast(R.string.title_process_secret_picture_success_hint);
            // The bitmap is handed to the step now on screen; mask and cover files are recycled
            // whether or not processing succeeded.
            secretPictures.getLast().removePicture(new BitmapResource(result));
          }
        }
        BitmapResource mask = (BitmapResource) event.obj2;
        BitmapResource cover = (BitmapResource) event.obj3;
        if (mask != null) BitmapRecycler.recycle(mask.file);
        if (cover != null) BitmapRecycler.recycle(cover.file);
        break;
      }
      case 33554510:
        returnToSelection();
        break;
      // In mode 3 the text comes from the second tracked fragment, the background step. Processing
      // starts with an empty list, the full picture-step iterator and no callback, so each step
      // gets its own new callback.
      case 33554504: {
        if (secretPictures.size() > 0) {
          switch (mode) {
            case 3:
              CrypticSelectPictureFragment fragment = (CrypticSelectPictureFragment) fragmentStack.get(1);
              String text = fragment.getContentText();
              setPendingText(text);
              break;
            default:
          }
          showLoading();
          processPictures(new ArrayList<BitmapResource>(),
              secretPictures.iterator(), null, processCallback);
        }
        event.dispose();
        break;
      }
      // The preview is added only to fragmentStack and not to secretPictures, so images picked
      // later still go to the last selection step.
      case 33554505: {
        BitmapResource resource = (BitmapResource) event.obj1;
        if (resource != null) {
          putSharedObject(33554777, resource);
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          PreviewFragment preview = new PreviewFragment();
          transaction.replace(R.id.container, preview.getFragment(), "Preview");
          transaction.addToBackStack(null);
          transaction.commit();
          fragmentStack.add(preview);
        }
        event.dispose();
        break;
      }
      case 33554506:
        // The picked image comes back through onImagePicked.
        beautifyPresenter.pickImages(1);
        event.dispose();
        break;
      case 33554549: {
        BitmapResource resource = (BitmapResource) event.obj1;
        Bitmap result = resource == null ? null : resource.getBitmap();
        // Without the storage permission the bitmap waits for the permission result
        if (checkPermissions(storagePermissions, 33554604)) {
          saveBitmap(result);
        } else {
          pendingBitmap = result;
        }
        event.dispose();
        break;
      }
      // Applied only when flag1 is set, and always to the last selection step.
      case 33554561:
            if (event.flag1) {
               selectedPath = (String) event.obj1;
               File cached = new File(selectedPath);
               secretPictures.getLast().setPicture(new BitmapResource(cached));
               secretPictures.getLast().setFilePath(selectedPath);
            }
            break;
      case 33554503:
        // Foreground chosen: continue with the background selection step
        switch (mode) {
          case 1:
            showSelectFragment(R.string.cryptic_select_background_image, R.string.cryptic_prev_step,
                R.string.cryptic_preview, 33554504, mode);
            break;
          case 3:
            showSelectFragment(R.string.cryptic_select_background_text, R.string.cryptic_prev_step,
                R.string.cryptic_preview, 33554504, mode);
            // This runs after the new fragment has been built, so that fragment's arguments carry
            // the earlier contentText and not this text.
            setPendingText((String) event.obj1);
            break;
        }
        event.dispose();
        break;
    }
  }

  /**
   * A null bitmap is ignored. The PNG encoding runs on the executor, and its result is reported
   * through the poster.
   */
  private void saveBitmap(Bitmap bitmap) {
    if (bitmap != null) {
      showLoading();
      BitmapSaveTask task = new BitmapSaveTask();
      task.bitmap = bitmap;
      task.format = Bitmap.CompressFormat.PNG;
      task.callback = poster;
      Runnable saveTask = task.createTask(this);
      executor.execute(saveTask);
    }
  }

  /**
   * With a preview over two steps, the flow returns to the first step. Otherwise one back stack
   * entry is popped: with [foreground, background] the list shrinks to [foreground] and that step
   * is shown again, and when the list empties or nothing was popped the activity finishes.
   */
  @Override public void onBackPressed() {
    int size = fragmentStack.size();
    if (size == 3) {
      returnToSelection();
    } else {
      if (fragmentManager.popBackStackImmediate()) {
        removeLastFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentStack != null && fragmentStack.size() > 0) {
          transaction.replace(R.id.container, fragmentStack.getLast().getFragment());
          transaction.commit();
        } else {
          finish();
        }
      } else {
        finish();
      }
    }
  }

  private void removeLastFragment() {
    ActivityContext last = fragmentStack.removeLast();
    // A preview is not in secretPictures, so only selection steps are removed from it.
    if (last instanceof SecretPictureOperations) {
      secretPictures.remove(last);
    }
  }

  private void returnToSelection() {
    // The flag 0 pops the entries above "Foreground" and keeps that entry. The loop then drops
    // every tracked fragment but the first, so a list of 3 loses indices 2 and 1.
    fragmentManager.popBackStackImmediate("Foreground", 0);
    for (int i = fragmentStack.size() - 1; i > 0; i--) {
      removeLastFragment();
    }
    CrypticSelectPictureFragment select = (CrypticSelectPictureFragment) fragmentStack.get(0);
    if (!TextUtils.isEmpty(pendingPath)) {
      select.loadImage(new BitmapResource(new File(pendingPath)));
    }
  }

  // Loads the pictures of all operations one after another, then reports the collected list
  private void processPictures(
      List<BitmapResource> resources,
      Iterator<SecretPictureOperations> operations,
      ResultCallback<BitmapResource> callback,
      ResultCallback<List<BitmapResource>> complete) {
    // Each call takes one step from the iterator; a null callback is replaced by one that wraps
    // the shared list and iterator. Once no step is left, or none existed, complete receives the
    // collected list, which may be empty.
    if (operations.hasNext()) {
      SecretPictureOperations next = operations.next();
      next.loadPictures(callback == null
          ? new SecretPictureSelectCallback(this, resources, operations, complete)
          : callback);
    } else {
      complete.onResult(resources, 33554607);
    }
  }

  public static int getMode(CrypticPictureActivity activity) {
    return activity.mode;
  }

  public static int getScreenWidth(CrypticPictureActivity activity) {
    return activity.screenWidth;
  }

  /**
   * Lets a callback continue the same iteration with the shared list and iterator.
   */
  public static void dispatchPictures(CrypticPictureActivity activity,
      List<BitmapResource> resources,
      Iterator<SecretPictureOperations> operations,
      ResultCallback<BitmapResource> callback,
      ResultCallback<List<BitmapResource>> complete) {
    activity.processPictures(resources, operations, callback, complete);
  }

  public static Poster getPoster(CrypticPictureActivity activity) {
    return activity.poster;
  }

  public static ExecutorService getExecutor(CrypticPictureActivity activity) {
    return activity.executor;
  }
}
