/*
 * Lets the user pick images from device albums, starting with an album list and switching to a
 * per-album preview inside the same container. Events flow through an EventBus: the activity posts
 * codes through its Poster, receives events in handEvent on the main thread, and in response
 * switches views, restores earlier picks or finishes. Storage permission gates loading. Once it is
 * granted, the paths of previously picked Uris from the launching Intent are looked up in
 * MediaStore and placed in the shared selectedImages list, which the preview controller also
 * receives. currentController tracks whichever controller is shown, so a permission grant
 * refreshes the visible one.
 */
package com.dorsalia.takephoto.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dorsalia.takephoto.R;
import com.dorsalia.takephoto.model.Image;
import com.dorsalia.view.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.listeners.Event;
import app.ui.listeners.Poster;
import app.ui.listeners.ColorUtils;
import app.ui.listeners.FileUtils;
import app.ui.listeners.ViewFinder;
import app.ui.listeners.EventBus;
import app.ui.listeners.AlbumListController;
import app.ui.listeners.ContentController;
import app.ui.listeners.ImagePreviewController;
import app.ui.listeners.SelectConfig;
import app.ui.listeners.AlbumInfo;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.KeyTable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.ui.listeners.IoUtils;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class AlbumSelectActivity extends BaseActivity implements View.OnClickListener {
	private View contentView;
	private View permissionLayer;
	private View errorView;
	private TitleView titleView;
	private FragmentManager fragmentManager;
	private ContentController currentController;
	private AlbumListController albumListController;
	private ImagePreviewController imagePreviewController;
	private Poster presenter;
	/**
	 * Read from the Intent and attached as intValue1 to every event sent through postEvent.
	 */
	private int maxSelectCount;
	/**
	 * Column order matters: handEvent reads the id, display name and file path by indices 0, 1 and
	 * 2.
	 */
	private final String[] PROJECTION = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};
	/**
	 * 被选中的图片集
	 */
	private final List<Image> selectedImages = Collections.synchronizedList(new ArrayList<Image>());
	/**
	 * 上次选择的图片Uri集
	 */
	private Uri[] selectedUris = null;
	/**
	 * Ensures earlier picks are queried and added only once, even if the grant event arrives again
	 * after a re-request.
	 */
	private boolean dataLoaded = false;
	/**
	 * 需要的权限
	 */
	private static final String[] REQUIRED_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

	@Override
	protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setContentView(R.layout.album_select_activity);
		// These fields are assigned only in bindViews, so binding must have happened by this
		// point.
		permissionLayer.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		//获取intent
		Intent intent = getIntent();
		// Without an Intent there is no limit or prior selection to read, so the activity closes.
		if (intent == null) {
			finish();
			return;
		}
		// The limit is static, shared state. It sets the progress bar maximum and the single-pick
		// rule in onTitleLeftClick.
		SelectConfig.limit = intent.getIntExtra("limit", 10);
		// Each element is cast to Uri, and an element of another Parcelable type throws
		// ClassCastException. selectedUris stays null when the extra is missing or empty, so it is
		// never a zero-length array.
		Parcelable[] uriArray = intent.getParcelableArrayExtra("selected_uris");
		if (uriArray != null && uriArray.length > 0) {
			int length = uriArray.length;
			selectedUris = new Uri[length];
			for (int i = 0; i < length; i++) {
				selectedUris[i] = (Uri) uriArray[i];
			}
		}
		//初始化进度条
		titleView.setProgressBarMax(SelectConfig.limit);
		// Starts in the no-selection state: prompt title, hidden right-hand action and progress 0.
		updateTitle(0);
		maxSelectCount = intent.getIntExtra(KeyTable.getKeyName(33554769), 6);
		//创建并获取 Poster
		presenter = EventBus.obtainPoster(this);

		fragmentManager = getSupportFragmentManager();
		// The album list is added, not replaced; later switches detach and reattach this same
		// fragment instance.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		albumListController = new AlbumListController(presenter);
		transaction.add(R.id.container, albumListController.getFragment());
		transaction.commit();
		currentController = albumListController;
	}

	@Override
	public final void bindViews(ViewFinder finder) {
		contentView = finder.findViewById(R.id.container);
		permissionLayer = finder.findViewById(R.id.permission_layer);
		errorView = finder.findViewById(R.id.text_view_error);
		titleView = (TitleView) findViewById(R.id.title_view);
	}

	@Override
	public void onBackPressed() {
		// If a preview was open, closing it consumes the back press; otherwise the activity
		// handles back normally and event 33554496 is posted with no payload.
		if (!closePreview()) {
			super.onBackPressed();
			postEvent(33554496, null);
		}
	}

	@Override
	protected final boolean onTitleLeftClick() {
		if (closePreview()) {
			// In single-pick mode, leaving the preview also discards the pick and resets the title
			// to zero.
			if (SelectConfig.limit == 1) {
				selectedImages.clear();
				updateTitle(0);
			}
			return true;
		} else {
			return super.onTitleLeftClick();
		}
	}

	@Override
	protected final boolean onTitleRightClick() {
		// Posts the same code that handEvent treats as confirmation, so the selection is checked
		// and delivered there.
		presenter.postEmpty(33554493);
		return true;
	}

	@Override public void onClick(View v) {
		if (v.getId() == R.id.button_grant_permission) {
			requestStoragePermission();
		}
	}

	/**
	 * Runs on the main thread, so every case changes views directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handEvent(Event event) {
		switch (event.type) {
			// ask for the permission again
			case 33554501:
				requestStoragePermission();
				break;
			// permission denied
			case 33554498:
				contentView.setVisibility(View.GONE);
				titleView.setProgressBarVisibility(View.GONE);
				permissionLayer.setVisibility(View.VISIBLE);
				break;
			// selected count changed
			case 33554500:
				updateTitle(event.intValue1);
				break;
			// loading failed
			case 33554499:
				errorView.setVisibility(View.VISIBLE);
				break;
			// permission granted
			case 33554497:
				if (!dataLoaded) {
					dataLoaded = true;
					//初始化已经选取过的列表
					if (selectedUris != null && selectedUris.length >= 0) {
						Cursor cursor = null;
						try {
							//构建查询条件
							ContentResolver contentResolver = getContentResolver();
							Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
							String selection;
							int length = selectedUris.length;
							StringBuilder builder = new StringBuilder();

							for (int i = 0; i < length; i++) {
								builder.append(" OR ").append(MediaStore.Images.Media.DATA).append("=?");
							}
							// Builds one placeholder per Uri: with 3 Uris the builder holds " OR
							// _data=? OR _data=? OR _data=?", and substring(4) drops the leading "
							// OR " to give "_data=? OR _data=? OR _data=?". selectedUris is never
							// empty here, so the substring always has text to cut.
							selection = builder.substring(4);

							// Supplies one path per placeholder, in the same order.
							String[] selectionArgs = getSelectedPaths();
							//查询选取过的图片信息
							cursor = contentResolver.query(contentUri, PROJECTION, selection, selectionArgs, null);
							if (cursor != null) {
								List<Image> images = new ArrayList<>(cursor.getCount());
								while (cursor.moveToNext()) {
									long id = cursor.getLong(cursor.getColumnIndex(PROJECTION[0]));
									String name = cursor.getString(cursor.getColumnIndex(PROJECTION[1]));
									String path = cursor.getString(cursor.getColumnIndex(PROJECTION[2]));
									// Rows without a path, or whose file no longer exists, are
									// skipped, so fewer images may be restored than Uris were
									// passed in.
									if (path != null) {
										File file = new File(path);
										if (FileUtils.exists(file)) {
											images.add(new Image(id, path, Uri.fromFile(file), true));
										}
									}
								}
								//更新已选列表
								selectedImages.addAll(images);
								//更新标题
								updateTitle(selectedImages.size());
							}
						} finally {
							// Runs even if the query throws, closing the cursor when one was
							// opened.
							IoUtils.close(cursor);
						}
					}
				}
				// Shown on every grant, whether or not the restore query ran this time.
				contentView.setVisibility(View.VISIBLE);
				titleView.setProgressBarVisibility(View.VISIBLE);
				if (currentController != null) {
					currentController.refresh();
				}
				break;
			// album clicked
			case 33554492:
				AlbumInfo album = (AlbumInfo) event.obj1;
				if (album != null) {
					long albumId = album.id;
					// Any open preview is removed first, so only one preview fragment sits in the
					// container.
					closePreview();
					fragmentManager = getSupportFragmentManager();
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					// The preview gets the same synchronized selectedImages list, so picks made
					// there are what confirmation delivers.
					imagePreviewController = new ImagePreviewController(presenter, albumId, selectedImages);
					transaction.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
					transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
					// Detaching keeps the album list fragment instance, so closePreview can
					// reattach it instead of rebuilding it.
					transaction.detach(albumListController.getFragment());
					transaction.add(R.id.container, imagePreviewController.getFragment());
					transaction.commit();
					currentController = imagePreviewController;
				}
				break;
			// confirm the selection
			case 33554493:
				// Confirming with nothing selected does nothing; otherwise the list is posted with
				// code 33554495 and the activity finishes.
				if (selectedImages.size() > 0) {
					postEvent(33554495, selectedImages);
					finish();
				}
				break;
			// close the preview
			case 33554494:
				closePreview();
				break;
			default:
				break;

		}
	}

	/**
	 * 更新进度条
	 */
	private void updateTitle(int count) {
		// A count of zero or less shows the prompt and hides the right-hand action; a count of 3
		// shows the numbered title and sets progress to 3 out of the limit.
		if (count <= 0) {
			titleView.setTitle(R.string.click_choose);
			titleView.setRightVisibility(View.GONE);
		} else {
			titleView.setTitle(getString(R.string.selected_numbers, count));
			titleView.setRightVisibility(View.VISIBLE);
		}
		titleView.setProgressBarProgress(count);
	}

	/**
	 * 关闭预览界面
	 *
	 * @return 是否成功
	 */
	private boolean closePreview() {
		// Returns false when no preview is open, letting callers fall back to the default back and
		// title handling.
		if (imagePreviewController != null) {
			fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_EXIT_MASK);
			transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
			transaction.remove(imagePreviewController.getFragment());
			transaction.attach(albumListController.getFragment());
			transaction.commit();
			imagePreviewController = null;
			currentController = albumListController;
			return true;
		}
		return false;
	}

	private void postEvent(int eventCode, Object obj) {
		Event event = Event.obtain(eventCode);
		event.intValue1 = maxSelectCount;
		event.obj1 = obj;
		EventBus.post(event);
	}

	@Override
	protected final void onActivityDestroy() {
		super.onActivityDestroy();
		// Releases the Poster obtained in onActivityCreate together with this subscriber.
		EventBus.release(presenter, this);
	}

	private void requestStoragePermission() {
		// 23 is the request code matched in onRequestPermissionsResult; when checkPermissions
		// returns true, the grant event is posted at once.
		if (checkPermissions(REQUIRED_PERMISSIONS, 23)) {
			presenter.postEmpty(33554497);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 23) {
			// Posts the grant code only when ColorUtils.isAllGranted accepts the results, and the
			// denial code otherwise; handEvent handles both.
			presenter.postEmpty(ColorUtils.isAllGranted(grantResults) ? 33554497 : 33554498);
		}
	}

	private String[] getSelectedPaths() {
		String[] selectionArgs;
		// Relies on selectedUris being non-null, which holds at its only call site inside the null
		// check in handEvent.
		int length = selectedUris.length;
		selectionArgs = new String[length];
		for (int i = 0; i < length; i++) {
			selectionArgs[i] = selectedUris[i].getPath();
		}
		return selectionArgs;
	}
}
