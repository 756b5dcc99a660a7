/*
 * Runs the home screen, where onClick routes six entry ids to feature screens; two of them crop a
 * default image, so they first need storage permission and a cached copy of it. handleEntryClick
 * records the tile in pendingEntryId and requests permission when needed. It then either opens the
 * crop screen or starts a download on the app executor. onRequestPermissionsResult repeats the
 * click after a grant, and handleEvent opens the recorded screen when its event arrives on the
 * main thread. The title-left button feeds a FrequencyLimiter that calls back into this activity,
 * and the title-right button opens an external app through a view intent.
 */
package app.ui.listeners;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.content.ActivityContext;
import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.ConfigurationActivity;
import com.dorsalia.elf.activity.CrashReportActivity;
import com.dorsalia.elf.activity.PerviewQQBeautifyActivity;
import com.dorsalia.elf.activity.PictureWallActivity;
import com.dorsalia.elf.activity.PreviewSecretPictureActivity;
import com.dorsalia.elf.activity.QQHeaderActivity;
import com.dorsalia.elf.activity.SidePictureActivity;
import com.dorsalia.elf.activity.TestActivity1;
import com.dorsalia.instrument.graphics.Size;
import com.dorsalia.view.ProportionLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class HomeActivity extends ActivityContext implements View.OnClickListener, LimitListener {
    private static final boolean TEST_MODE = AppConfig.debugMode && false;
    private ProportionLayout sideImageLayout;
    private File imageDir = null;
    /**
     * Both crop screens get the same input and output URIs, so they read the same default image
     * and write to the same default.jpg.
     */
    private Uri inputUri = null, outputUri = null;
    private File inputFile = null, outputFile = null;
    /**
     * Holds the entry tile id between a click and the later download event; 0 means no tile is
     * pending.
     */
    private int pendingEntryId = 0;
    private FrequencyLimiter frequencyLimiter;
    private Executor executor;
    /**
     * The poster is obtained from EventBus in onCreate and released in onDestroy; it is the
     * listener handed to the default-image download.
     */
    private Poster downloadHelper;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_domain);
        imageDir = CacheDirProvider.getDir("images");
        inputFile = new File(imageDir, "black_white_default_img.jpg");
        inputUri = Uri.fromFile(inputFile);
        outputFile = new File(CacheDirProvider.getRootDir(), "default.jpg");
        outputUri = Uri.fromFile(outputFile);
        // Looks up the executor as a custom system service by name; handleEntryClick runs the
        // download task on it.
        executor = (Executor) getSystemService("app_executor_service");
        downloadHelper = EventBus.obtainPoster(this);
        // With a limit of 10, ten onTitleLeftClick calls, each within the limiter interval of
        // the one before, reach onLimitReached.
        FrequencyLimiter frequencyLimiter = new FrequencyLimiter();
        // Only the limit and the listener are set here; interval and count keep whatever values
        // FrequencyLimiter starts with.
        frequencyLimiter.limit = 10;
        frequencyLimiter.listener = this;
        this.frequencyLimiter = frequencyLimiter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleEvent(Event event) {
        switch (event.type) {
            // Opens the screen that pendingEntryId names: the side image tile opens the side
            // picture, and any other non-zero id opens the picture wall.
            case 33554507:
                hideLoading();
                if (pendingEntryId != 0) {
                    if (pendingEntryId == R.id.entry_side_image) {
                        openSidePicture();
                    } else {
                        openPictureWall();
                    }
                }
                break;
            default:
                break;
        }
        // The event is disposed for every type, whether it was handled or not.
        event.dispose();
    }

    @Override
    protected final boolean onTitleLeftClick() {
        if (TEST_MODE) {
            ActivityNavigator.start(this, new Intent(this, TestActivity1.class));
        } else {
            // Counts rapid repeated clicks and notifies the listener once the limit is reached
            FrequencyLimiter limiter = frequencyLimiter;
            long now = TimeUtils.now();
            // Clicks at most interval apart extend the run; a longer gap restarts the count at 1.
            if (now - limiter.lastTime <= limiter.interval) {
                limiter.count++;
            } else {
                limiter.count = 1;
            }
            limiter.lastTime = now;
            LimitListener listener = limiter.listener;
            int limit = limiter.limit;
            if (limit > 0 && limiter.count >= limit) {
                // Resets the count to 0, so a further ten rapid clicks are needed before the next
                // callback.
                limiter.count = 0;
                if (listener != null) {
                    listener.onLimitReached(limiter);
                }
            }
        }
        return true;
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Releases the poster obtained in onCreate together with this activity.
        EventBus.release(downloadHelper, this);
    }

    @Override
    protected final boolean onTitleRightClick() {
        // Builds a URL from a config value and asks ActivityNavigator.openApp to handle it in the
        // named package with a browsable view intent; its result becomes the click result.
        String appKey = "http://qm.qq.com/cgi-bin/qm/qr?k=" + AppConfig.wxAppSecret;
        return ActivityNavigator.openApp(this, "com.tencent.mobileqq", Intent.ACTION_VIEW,
                new String[]{Intent.CATEGORY_BROWSABLE}, appKey);
    }

    @Override
    public final void initViews(ViewFinder finder) {
        super.initViews(finder);
        View sideWp = finder.findViewById(R.id.entry_side_image_wrapper);
        View secretWp = finder.findViewById(R.id.entry_secret_image_wrapper);
        View beautifyWp = finder.findViewById(R.id.entry_beautify_wrapper);
        View countdownWp = finder.findViewById(R.id.entry_countdown_wrapper);
        View qqcaijianWp = finder.findViewById(R.id.entry_qqcaijian_wrapper);
        View penginWp = finder.findViewById(R.id.entry_pengin_wrapper);
        sideImageLayout = (ProportionLayout) finder.findViewById(R.id.entry_side_image);
        Size screenSize = ColorUtils.getScreenSize((Activity) getBaseContext());
        // Margins are fractions of the screen width. For 1080 px, contentMargin is 172,
        // contentHorizontalMargin is 80 and contentBottomMargin is 183, which is halved to 91
        // where used.
        int contentMargin = (int) (screenSize.width * 0.16);
        int contentHorizontalMargin = (int) (screenSize.width * 0.149 * 0.5);
        int contentBottomMargin = (int) (screenSize.width * 0.17);
        // The side, pengin and countdown wrappers get the small left margin and the large right
        // margin, and the other three get the reverse; the secret and countdown wrappers get no
        // bottom margin.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) sideWp.getLayoutParams();
        lp.leftMargin = contentHorizontalMargin;
        lp.rightMargin = contentMargin;
        lp.bottomMargin = contentBottomMargin / 2;
        lp = (ViewGroup.MarginLayoutParams) beautifyWp.getLayoutParams();
        lp.leftMargin = contentMargin;
        lp.rightMargin = contentHorizontalMargin;
        lp.bottomMargin = contentBottomMargin / 2;
        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) qqcaijianWp.getLayoutParams();
        lp2.leftMargin = contentMargin;
        lp2.rightMargin = contentHorizontalMargin;
        lp2.bottomMargin = contentBottomMargin / 2;
        lp2 = (ViewGroup.MarginLayoutParams) penginWp.getLayoutParams();
        lp2.leftMargin = contentHorizontalMargin;
        lp2.rightMargin = contentMargin;
        lp2.bottomMargin = contentBottomMargin / 2;
        lp2 = (ViewGroup.MarginLayoutParams) secretWp.getLayoutParams();
        lp2.leftMargin = contentMargin;
        lp2.rightMargin = contentHorizontalMargin;
        lp2 = (ViewGroup.MarginLayoutParams) countdownWp.getLayoutParams();
        lp2.leftMargin = contentHorizontalMargin;
        lp2.rightMargin = contentMargin;
    }

    @Override
    protected final void onPause() {
        super.onPause();
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.entry_side_image) {
            handleEntryClick(R.id.entry_side_image);
        } else if (view.getId() == R.id.entry_secret_image) {
            // Tiles other than the side image and qqcaijian open their screens directly and log an
            // analytics event, with no permission check.
            ActivityNavigator.start(this, new Intent(this, PreviewSecretPictureActivity.class));
            MobclickAgent.onEvent(this, "home_secret");
        } else if (view.getId() == R.id.entry_beautify) {
            ActivityNavigator.start(this, new Intent(this, PerviewQQBeautifyActivity.class));
            MobclickAgent.onEvent(this, "home_theme");
        } else if (view.getId() == R.id.entry_countdown) {
            ActivityNavigator.start(this, new Intent(this, ConfigurationActivity.class));
            MobclickAgent.onEvent(this, "home_countdown");
        } else if (view.getId() == R.id.entry_pengin) {
            MobclickAgent.onEvent(this, "home_card");
            ActivityNavigator.start(this, new Intent(this, QQHeaderActivity.class));
        } else if (view.getId() == R.id.entry_qqcaijian) {
            pendingEntryId = R.id.entry_qqcaijian;
            handleEntryClick(R.id.entry_qqcaijian);
        }
    }

    private void handleEntryClick(int entryId) {
        // Stored before the permission check, so handleEvent can tell which screen to open once a
        // download finishes.
        pendingEntryId = entryId;
        boolean permissionGranted = true;
        // Runtime permission checks exist only from API 23; earlier versions grant storage access
        // at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int granted = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (granted != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
                // The request code carries the tile: 202 for qqcaijian and 101 otherwise.
                // onRequestPermissionsResult maps each code back to its tile.
                int requestCode = entryId == R.id.entry_qqcaijian ? 202 : 101;
                getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            }
        }
        // When a request was just made, this call ends here; onRequestPermissionsResult calls
        // handleEntryClick again on a grant.
        if (permissionGranted) {
            // Check image content
            Bitmap bitmap = BitmapDecoder.decodeUri(this, inputUri);
            // A null decode means the default image is missing or unreadable. It is then
            // downloaded, and the screen is opened later by handleEvent rather than here.
            if (bitmap == null) {
                showLoading();
                ImageDownloadParams params = new ImageDownloadParams();
                // The URL uses the same file name as inputFile, and saveDir is the directory that
                // holds inputFile.
                params.url = "images" + File.separator + "black_white_default_img.jpg";
                params.saveDir = CacheDirProvider.getDir("images").getPath();
                params.listener = downloadHelper;
                executor.execute(params.createTask(this));
            } else {
                if (entryId == R.id.entry_qqcaijian) {
                    openPictureWall();
                } else {
                    openSidePicture();
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // An empty grantResults array counts as a denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handleEntryClick(R.id.entry_side_image);
                } else {
                    showToast(R.string.no_permission);
                }
                break;
            case 202:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handleEntryClick(R.id.entry_qqcaijian);
                } else {
                    showToast(R.string.no_permission);
                }
                break;
            default:
                break;
        }
    }

    private void openPictureWall() {
        Size size = ColorUtils.getScreenSize((Activity) getBaseContext());
        Intent intent = new Intent(this, PictureWallActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("com.yalantis.ucrop.InputUri", inputUri);
        extras.putParcelable("com.yalantis.ucrop.OutputUri", outputUri);
        // Both factors scale with the screen width, so the ratio is always 2:1; for example, a
        // width of 1080 gives 907.2 by 453.6.
        extras.putFloat("com.yalantis.ucrop.AspectRatioX", size.width * 0.84f);
        extras.putFloat("com.yalantis.ucrop.AspectRatioY", size.width * 0.42f);
        extras.putBoolean("com.yalantis.ucrop.ShowCropFrame", false);
        extras.putInt("com.yalantis.ucrop.DimmedLayerColor", ContextCompat.getColor(this, R.color.split_bg));
        extras.putBoolean("com.yalantis.ucrop.ShowCropGrid", false);
        extras.putIntArray("com.yalantis.ucrop.AllowedGestures", new int[]{1, 0, 3});
        intent.putExtras(extras);
        ActivityNavigator.start(this, intent);
        MobclickAgent.onEvent(this, "home_picture_wall");
    }

    private void openSidePicture() {
        Intent intent = new Intent(this, SidePictureActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("com.yalantis.ucrop.InputUri", inputUri);
        extras.putParcelable("com.yalantis.ucrop.OutputUri", outputUri);
        // Uses a fixed 3:2 crop ratio with a white dimmed layer, unlike the picture wall's 2:1
        // ratio and its colour from resources.
        extras.putFloat("com.yalantis.ucrop.AspectRatioX", 3f);
        extras.putFloat("com.yalantis.ucrop.AspectRatioY", 2f);
        extras.putBoolean("com.yalantis.ucrop.ShowCropFrame", false);
        extras.putInt("com.yalantis.ucrop.DimmedLayerColor", Color.WHITE);
        extras.putBoolean("com.yalantis.ucrop.ShowCropGrid", false);
        extras.putIntArray("com.yalantis.ucrop.AllowedGestures", new int[]{1, 0, 3});
        intent.putExtras(extras);
        ActivityNavigator.start(this, intent);
        // Marks the side image tile clickable after its screen has been started.
        sideImageLayout.setClickable(true);
        MobclickAgent.onEvent(this, "home_bwp");
    }

    @Override
    public final void onLimitReached(FrequencyLimiter l) {
        // Only this activity's own limiter opens the crash report screen; callbacks from any other
        // limiter are ignored.
        if (frequencyLimiter == l) {
            startActivity(new Intent(this, CrashReportActivity.class));
        }
    }
}
