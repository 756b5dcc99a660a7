/*
 * Lets the user pick one of eight split models, frame a picture in an embedded crop fragment at
 * that model's aspect ratio, and on save cut the cropped bitmap into rectangles that are saved one
 * after another. Saving starts in onClick, which asks the fragment to crop with a
 * PictureWallPickCallback. cropPuzzle then queues the model's rectangles in rect_infos and starts
 * the first piece with cropRect. Each piece is saved on the executor, and its result comes back as
 * an Event to handleEvent, which records the path in finished_path and starts the next piece, so
 * only one piece is in flight at a time. puzzlePosition indexes mPuzzleInfos and both icon arrays,
 * and the static accessors give the helper listener classes access to private state.
 */
package com.dorsalia.elf.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorsalia.elf.R;
import com.dorsalia.elf.fragment.UCropFragment;
import com.dorsalia.elf.model.PuzzleInfo;
import com.dorsalia.elf.model.Puzzle_Line_Info;
import com.dorsalia.elf.model.Puzzle_Rect_info;
import com.dorsalia.instrument.graphics.Size;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

import app.ui.listeners.BitmapResource;
import app.ui.listeners.BitmapDecoder;
import app.ui.listeners.BitmapSaveTask;
import app.ui.listeners.BasePresenterActivity;
import app.ui.listeners.TimeUtils;
import app.ui.listeners.ColorUtils;
import app.ui.listeners.EventBus;
import app.ui.listeners.ImageEvent;
import app.ui.listeners.ImageLoader;
import app.ui.listeners.ImageFileUtils;
import app.ui.listeners.JpegChecker;
import app.ui.listeners.Poster;
import app.ui.listeners.PictureWallSaveCallback;
import app.ui.listeners.PictureWallHideClickListener;
import app.ui.listeners.PictureWallPickCallback;
import app.ui.listeners.PictureWallScrollTask;
import app.ui.listeners.PictureWallTabClickListener;
import app.ui.listeners.CacheDirProvider;
import app.ui.listeners.Event;
import app.ui.listeners.ViewFinder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PictureWallActivity extends BasePresenterActivity implements View.OnClickListener {
    /**
     * Wraps the crop fragment, which is used to load a source file (cropFile), to follow the
     * selected model's aspect ratio, and to produce the cropped bitmap on save.
     */
    private UCropFragment mUCropFragment;
    private RelativeLayout mucrop_container;
    private HorizontalScrollView mcontrol;
    private Bitmap mBitmap;
    /**
     * Pieces not yet cropped, consumed from the head with remove(): one at the start in cropPuzzle
     * and one more each time handleEvent gets a successful save while the queue is non-empty.
     */
    private LinkedList<Puzzle_Rect_info> rect_infos;
    private boolean isWebp;
    private String fileName;
    /**
     * 84% of the screen width, truncated to int; a 1080 px wide screen gives (int) 907.2 = 907. It
     * sets the crop container width and sizes the puzzle infos.
     */
    private int puzzleWidth;
    private Size screenSize;
    /**
     * Index of the selected split model, from 0 to 7 when mPuzzleInfos holds all eight entries; it
     * is 0 until setPuzzlePosition changes it.
     */
    private int puzzlePosition;
    /**
     * Obtained from EventBus.obtainPoster in onActivityCreate, handed to every BitmapSaveTask as
     * its callback, and released in onActivityDestroy.
     */
    private Poster taskManager;
    private LinearLayout mgallery;
    /**
     * Tab ImageViews in icon order; populateSplitModels sets each view's id to its index, so an id
     * can be used to look up both icon arrays.
     */
    private List<ImageView> split_model_views = null;
    private Integer[] split_model_icons = {R.drawable.split_model_1, R.drawable.split_model_2,
            R.drawable.split_model_3, R.drawable.split_model_4, R.drawable.split_model_5, R.drawable.split_model_6,
            R.drawable.split_model_7, R.drawable.split_model_8};
    private Integer[] split_model_clicked_icons = {R.drawable.split_model_1_clicked, R.drawable.split_model_2_clicked,
            R.drawable.split_model_3_clicked, R.drawable.split_model_4_clicked, R.drawable.split_model_5_clicked,
            R.drawable.split_model_6_clicked, R.drawable.split_model_7_clicked, R.drawable.split_model_8_clicked};

    /**
     * Starts empty and is replaced in onActivityCreate only when a full set of infos is available;
     * layoutPuzzleLines reads it with puzzlePosition as the key.
     */
    private SparseArray<PuzzleInfo> mPuzzleInfos;

    private Executor executor;
    private RelativeLayout mline_container;
    //裁图保存的文件路径
    private List<String> finished_path;
    private ImageView successBackground;
    private LinearLayout successLinearlayout;

    // Accessors used by the listener and callback classes
    public static int setPuzzlePosition(PictureWallActivity activity, int position) {
        activity.puzzlePosition = position;
        return position;
    }

    public static ImageView getSuccessBackground(PictureWallActivity activity) {
        return activity.successBackground;
    }

    // Splits the cropped picture into puzzle pieces and starts saving the first one
    public static void cropPuzzle(PictureWallActivity activity, Bitmap bitmap) {
        // A null bitmap, or a null list from createPuzzleRects, leaves the earlier bitmap and
        // queue untouched, so no piece is started and handleEvent gets no save result.
        if (bitmap != null) {
            activity.mBitmap = bitmap;
            LinkedList<Puzzle_Rect_info> list = Puzzle_Rect_info.createPuzzleRects(activity.mBitmap, activity.puzzlePosition);
            if (list != null) {
                // The new list replaces the queue as a whole, dropping any pieces left from an
                // earlier run.
                activity.rect_infos = list;
                if (activity.rect_infos.size() > 0) {
                    activity.cropRect(activity.rect_infos.remove());
                }
            }
        }
    }

    public static void scrollGallery(PictureWallActivity activity, boolean scrollToEnd) {
        if (activity.mcontrol != null) {
            // Posting defers the scroll until the view's pending layout has run. The call does
            // nothing while mcontrol is still null, that is, before bindViews.
            activity.mcontrol.post(new PictureWallScrollTask(activity, scrollToEnd));
        }
    }

    public static LinearLayout getSuccessLinearlayout(PictureWallActivity activity) {
        return activity.successLinearlayout;
    }

    public static Integer[] getSplitModelIcons(PictureWallActivity activity) {
        return activity.split_model_icons;
    }

    public static List getSplitModelViews(PictureWallActivity activity) {
        return activity.split_model_views;
    }

    public static Integer[] getSplitModelClickedIcons(PictureWallActivity activity) {
        return activity.split_model_clicked_icons;
    }

    public static void refreshPuzzleLines(PictureWallActivity activity) {
        activity.layoutPuzzleLines();
    }

    public static HorizontalScrollView getControl(PictureWallActivity activity) {
        return activity.mcontrol;
    }

    public static List getFinishedPaths(PictureWallActivity activity) {
        return activity.finished_path;
    }

    public static Poster getTaskManager(PictureWallActivity activity) {
        return activity.taskManager;
    }

    public static Executor getExecutor(PictureWallActivity activity) {
        return activity.executor;
    }

    @Override
    protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_wall);
        executor = (Executor) getSystemService("app_executor_service");
        taskManager = EventBus.obtainPoster(this);
        screenSize = ColorUtils.getScreenSize(this);
        // Stored here so both the container width below and createPuzzleInfos use the same width.
        puzzleWidth = (int) (screenSize.width * 0.84f);
        mPuzzleInfos = new SparseArray<>();
        puzzlePosition = 0;
        rect_infos = new LinkedList<>();
        finished_path = new ArrayList<>();

        mucrop_container = (RelativeLayout) findViewById(R.id.ucrop_container);
        // Only the width is changed; the params object is the one already attached to the
        // container.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mucrop_container.getLayoutParams();
        lp.width = puzzleWidth;
        File cameras = CacheDirProvider.getDir("images");
        Uri sourceUri = Uri.fromFile(new File(cameras, "black_white_default_img.jpg"));
        Uri destinationUri = Uri.fromFile(new File(CacheDirProvider.getCacheDir(), "default.jpg"));
        Size screenSize = ColorUtils.getScreenSize(this);
        Intent intent = new Intent();
        Bundle setting = new Bundle();
        setting.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
        setting.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
        // Width 0.84 and height 0.42 of the screen width gives a starting 2:1 frame, such as 907.2
        // by 453.6 on a 1080 px screen. layoutPuzzleLines later resets it to the selected model's
        // ratio.
        setting.putFloat("com.yalantis.ucrop.AspectRatioX", screenSize.width * 0.84F);
        setting.putFloat("com.yalantis.ucrop.AspectRatioY", screenSize.width * 0.42F);
        setting.putBoolean("com.yalantis.ucrop.ShowCropFrame", false);
        setting.putInt("com.yalantis.ucrop.DimmedLayerColor", ContextCompat.getColor(this, R.color.split_bg));
        setting.putBoolean("com.yalantis.ucrop.ShowCropGrid", false);
        setting.putIntArray("com.yalantis.ucrop.AllowedGestures", new int[]{
                1, 0, 3
        });
        intent.putExtras(setting);
        mUCropFragment = new UCropFragment(intent);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.ucrop_container, mUCropFragment.getFragment());
        transaction.commit();
        // Adds the tabs to mgallery, so it relies on bindViews having set that field by this
        // point.
        populateSplitModels();

        SparseArray<PuzzleInfo> puzzleInfos = PuzzleInfo.createPuzzleInfos(puzzleWidth, this.screenSize);
        // The set is taken only when it has exactly one entry per icon (eight); otherwise
        // mPuzzleInfos stays empty.
        if (puzzleInfos != null && puzzleInfos.size() == split_model_icons.length) {
            mPuzzleInfos = puzzleInfos.clone();
        }
    }

    @Override
    protected final void onActivityDestroy() {
        super.onActivityDestroy();
        // After release, save results posted through taskManager no longer reach this activity.
        EventBus.release(taskManager, this);
    }

    /**
     * Runs on the main thread. It handles only two event types and ignores the rest.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleEvent(final Event msg) {
        switch (msg.type) {
            case 33554561:
                // flag1 marks success; only then is obj1 read as the path of a file to load into
                // the cropper.
                if (msg.flag1) {
                    fileName = (String) msg.obj1;
                    mUCropFragment.cropFile(new BitmapResource(new File(fileName)));
                }
                break;
            case 33554485:
                //一张壁纸完成后取下一张壁纸
                try {
                    // With three rectangles, cropPuzzle starts piece 1 and leaves 2 in the queue.
                    // The result for piece 1 starts piece 2, leaving 1; the result for piece 2
                    // starts piece 3, leaving 0. The result for piece 3 then lands in the else
                    // branch.
                    if (rect_infos.size() > 0) {
                        if (msg.flag1) {
                            String fp = (String) msg.obj1;
                            finished_path.add(fp);
                            cropRect(rect_infos.remove());
                        } else {
                            showToast(R.string.save_fail);
                            for (String s : finished_path) {
                                ImageFileUtils.deleteFileByPath(s);
                            }
                            finished_path.clear();
                            rect_infos.clear();
                            hideLoading();
                        }
                    } else {
                        // Reached once no rectangles remain, i.e. for the result of the last piece.
                        // The first path is the crop output (PictureWallPickCallback), deleted
                        // after a full run. If finished_path is empty, get(0) throws and the catch
                        // below ends the handling before clear() runs.
                        hideLoading();
                        if (msg.flag1) {
                            successLinearlayout.setVisibility(View.VISIBLE);
                            successBackground.setVisibility(View.VISIBLE);
                            ImageFileUtils.deleteFileByPath(finished_path.get(0));
                        } else {
                            showToast(R.string.save_fail);
                            for (String s : finished_path) {
                                ImageFileUtils.deleteFileByPath(s);
                            }
                        }
                        finished_path.clear();
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        super.bindViews(finder);
        mline_container = (RelativeLayout) finder.findViewById(R.id.line_container);
        mgallery = (LinearLayout) findViewById(R.id.gallery);
        mcontrol = (HorizontalScrollView) findViewById(R.id.control);
        successBackground = (ImageView) findViewById(R.id.successBackground);
        successLinearlayout = (LinearLayout) findViewById(R.id.successLinearlayout);
        successBackground.setOnClickListener(new PictureWallHideClickListener(this));
    }

    /**
     * Builds one tab per split model icon. The first tab starts highlighted to match
     * puzzlePosition = 0 from onActivityCreate.
     */
    private void populateSplitModels() {
        if (split_model_views == null) {
            split_model_views = new ArrayList<>();
        }
        for (int i = 0; i < split_model_icons.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(split_model_icons[i]);
            LinearLayout.LayoutParams margin_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            margin_lp.gravity = Gravity.CENTER;
            iv.setLayoutParams(margin_lp);
            // 13.33 dp is converted to pixels for the left and right padding, while the top and
            // bottom padding of 20 is given in raw pixels.
            int margin_value = ColorUtils.dpToPx(this, 13.33f);
            iv.setPadding(margin_value, 20, margin_value, 20);
            iv.setId(i);
            iv.setOnClickListener(new PictureWallTabClickListener(this, iv));
            split_model_views.add(iv);
            mgallery.addView(iv);
        }
        if (split_model_views != null) {
            split_model_views.get(0).setImageResource(split_model_clicked_icons[0]);
        }
    }

    @Override
    protected final void onLayoutReady() {
        super.onLayoutReady();
        layoutPuzzleLines();
    }

    private void layoutPuzzleLines() {
        PuzzleInfo info = mPuzzleInfos.get(puzzlePosition);
        // Columns over rows; a model with 4 columns and 2 rows gives 2.0, which becomes the crop
        // frame's width-to-height ratio.
        float ratio = (float) info.getColumns() / (float) info.getRows();
        mUCropFragment.setAspectRatio(ratio);
        // The title view's height plus half the crop container's height; a 120 px title and an 800
        // px container give 520.
        int ratioWHeight = findViewById(R.id.titleView).getHeight() + mucrop_container.getHeight() / 2;
        PuzzleInfo puzzleInfo = mPuzzleInfos.get(puzzlePosition);
        Puzzle_Line_Info.showSplitLines(this, mline_container, puzzlePosition, ratioWHeight, screenSize, puzzleInfo);
    }

    private void cropRect(Puzzle_Rect_info rect_info) {
        int height = mBitmap.getHeight();
        // A piece reaching below the bitmap's bottom edge stops the chain: the loading layer is hidden and
        // no further pieces are started.
        if (rect_info.getY() + rect_info.getHeight() > height) {
            hideLoading();
            return;
        }
        Bitmap croppedImage;
        // Copies the rectangle out of the full cropped bitmap. Each piece is its own bitmap,
        // handed off to the save task.
        croppedImage = Bitmap.createBitmap(mBitmap, rect_info.getX(), rect_info.getY(), rect_info.getWidth(), rect_info.getHeight());
        BitmapSaveTask listener;
        if (croppedImage != null) {
            listener = new BitmapSaveTask();
            listener.bitmap = croppedImage;
            listener.callback = taskManager;
            // The task runs on the executor and reports through taskManager, which is what brings
            // handleEvent its next save result.
            Runnable task = listener.createTask(this);
            executor.execute(task);
        }
    }

    @Override
    public final void handleError(ImageEvent event) {
        super.handleError(event);
        String path = event.images.get(0).getPath();
        if (TextUtils.isEmpty(path)) return;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth without allocating pixels; a width above zero shows
        // the file can be read as an image.
        options.inJustDecodeBounds = true;
        BitmapDecoder.decodeFile(path, options);
        if (options.outWidth > 0) {
            //进行file校验
            FileInputStream fis;
            try {
                fis = new FileInputStream(new File(path));
                // Reads the file header through the stream to tell WebP from other formats.
                boolean webP = JpegChecker.isWebp(fis);
                if (webP) {
                    isWebp = true;
                    //接收下载webp图片后的消息，进行jpeg转换
                    File file = CacheDirProvider.getDir("webp_tmp");
                    String jpegName = TimeUtils.timestampName() + ".jpg";
                    // WebP input is loaded as a bitmap and passed to PictureWallSaveCallback
                    // together with a timestamped .jpg name in the webp_tmp directory, instead of
                    // going to the cropper directly.
                    ImageLoader.with(this).load(path).asBitmap().into(
                            new PictureWallSaveCallback(this, path, file, jpegName)
                    );
                } else {
                    isWebp = false;
                    // Other formats are loaded into the cropper as they are.
                    mUCropFragment.cropFile(new BitmapResource(new File(path)));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The loading layer shown here is hidden by handleEvent, or by cropRect when a piece falls
        // outside the bitmap.
        if (id == R.id.iv_save) {
            showLoading();
            mUCropFragment.cropWithCallback(new PictureWallPickCallback(this));
        } else if (id == R.id.iv_change) {
            // Asks the presenter to pick one image. The picked image is handled by handleError.
            getPresenter().pickImages(1);
        }
    }
}
