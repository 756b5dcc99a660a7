/*
 * Drives a screen that downloads a fixed APK into the app's external downloads directory, installs
 * it, or launches the already installed package, depending on three mode flags read from the
 * launching intent. Background runnables do the work, and their results come back as bus events
 * that handleEvent applies on the main thread. The public static accessors let those helper
 * classes read and change this activity's private state, so the download, install and launch
 * branches in onClick depend on flags those helpers set. The bus registration obtained at creation
 * must be released at destroy.
 */
package com.dorsalia.elf.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.base.AppContext;
import com.dorsalia.elf.theme.RemoteApkInfo;
import com.dorsalia.elf.view.LoadFailView;
import com.dorsalia.elf.view.TextProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import app.ui.listeners.AppStoreHelper;
import app.ui.listeners.RemoteApkInfoCache;
import app.ui.listeners.ApkInstaller;
import app.ui.listeners.ImageFileUtils;
import app.ui.listeners.PackageUtils;
import app.ui.listeners.CacheDirProvider;
import app.ui.listeners.IntCache;
import app.ui.listeners.TypedAccess;
import app.ui.listeners.Event;
import app.ui.listeners.EventBus;
import app.ui.listeners.Poster;
import app.ui.listeners.AppLogger;
import app.ui.listeners.ColorUtils;
import app.ui.listeners.ActivityNavigator;
import app.ui.listeners.FileUtils;
import app.ui.listeners.MediaScanUtils;
import app.ui.listeners.ViewFinder;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.ToastManager;
import app.ui.listeners.ProgressHandler;
import app.ui.listeners.SaveCompleteCallback;
import app.ui.listeners.UpdateUiRunnable;
import app.ui.listeners.SendResultRunnable;
import app.ui.listeners.ExportFileRunnable;
import app.ui.listeners.BlockingChecker;
import app.ui.listeners.AppConfig;
import app.ui.listeners.KeyTable;
import app.ui.listeners.NoticeDialog;
import app.ui.listeners.NoticeDialogBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresApi(api = Build.VERSION_CODES.FROYO)
public class QQBeautifyFinishActivity extends BaseActivity implements View.OnClickListener {
    public static String TAG = "QQBeautifyFinishActivity";
    /**
     * Directory name given to CacheDirProvider when external storage is not mounted.
     */
    private String storageDirName = AppConfig.channelName;
    /**
     * The same file name is reused for every download, so each new download replaces the previous
     * APK.
     */
    private String apkFileName = "qq.apk";
    private File cacheDir;
    private File apkFile;
    /**
     * Copied from the size event's first long value; -1 takes the retry branch in handleEvent.
     */
    private long totalBytes;

    private LoadFailView loadFailView;
    private TextProgressBar progressBar;
    private ImageView iconView;
    private TextView suggestText;
    private TextView tipsText;
    private FrameLayout installTipsWrapper;
    private ImageView beautifyTipView;
    private ImageView beautifyTipBottomView;
    private RemoteApkInfo apkInfo;
    /**
     * Obtained in onActivityCreate and passed back to EventBus.release in onActivityDestroy; the
     * two calls must stay paired.
     */
    private Poster eventRegistrar;
    private boolean allowUninstall = false;
    private boolean downloadMode = false;
    private boolean updateMode = false;
    /**
     * Set only through markInstalling; while download and update modes are both false, it sends a
     * progress bar tap to the install branch instead of the launch branch.
     */
    private boolean installing = false;
    private RelativeLayout removeTipsWrapper;
    private ImageView knowView;
    /**
     * Built with this activity, and helper classes reach it through getHandler.
     */
    private Handler handler = new ProgressHandler(this);

    // Accessors used by the helper classes of this screen
    public static TextProgressBar getProgressBar(QQBeautifyFinishActivity activity) {
        return activity.progressBar;
    }

    public static void reload(QQBeautifyFinishActivity activity) {
        activity.loadData();
    }

    public static RemoteApkInfo getApkInfo(QQBeautifyFinishActivity activity) {
        return activity.apkInfo;
    }

    public static Poster getEventRegistrar(QQBeautifyFinishActivity activity) {
        return activity.eventRegistrar;
    }

    public static long getTotalBytes(QQBeautifyFinishActivity activity) {
        return activity.totalBytes;
    }

    public static Handler getHandler(QQBeautifyFinishActivity activity) {
        return activity.handler;
    }

    /**
     * Returns false, the value it just stored, so a caller can use the call as an expression;
     * clearUpdateMode and markInstalling follow the same pattern.
     */
    public static boolean clearDownloadMode(QQBeautifyFinishActivity activity) {
        activity.downloadMode = false;
        return false;
    }

    public static boolean clearUpdateMode(QQBeautifyFinishActivity activity) {
        activity.updateMode = false;
        return false;
    }

    public static boolean markInstalling(QQBeautifyFinishActivity activity) {
        activity.installing = true;
        return true;
    }

    @Override
    protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
        // The poster must exist before anything can post events back to handleEvent.
        eventRegistrar = EventBus.obtainPoster(this);
        Intent gotIntent = getIntent();
        // Mode flags are read before the layout is set because bindViews branches on downloadMode;
        // with no extras the screen opens in download mode and allows uninstall.
        downloadMode = gotIntent.getBooleanExtra(KeyTable.getKeyName(33554789), true);
        // Defaults to true, so with no extra the install branch may show remove tips or the
        // residual dialog instead of installing.
        allowUninstall = gotIntent.getBooleanExtra(KeyTable.getKeyName(33554791), true);
        updateMode = gotIntent.getBooleanExtra(KeyTable.getKeyName(33554792), false);

        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            cacheDir = getFilesDir();
        } else {
            cacheDir = CacheDirProvider.getDir(storageDirName);
        }
        File targetFileDir = getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
        File targetFile = new File(targetFileDir, apkFileName);
        this.apkFile = targetFile;
        if (updateMode) {
            // Only update mode reads the cached remote info; every other mode uses the fixed
            // default.
            this.apkInfo = RemoteApkInfoCache.getInstance().getRemoteApkInfoOrDefault();
        } else {
            this.apkInfo = RemoteApkInfo.DEFAULT;
        }
        if (AppConfig.debugMode) {
            AppLogger.logDebug("test_qq_upgrade", "prepare installing qq info: ", apkInfo);
        }
        // The super call comes after the intent flags, files and apkInfo are assigned, so code
        // reached from it sees the final values.
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.qq_beautify_make_finish_activity);
        if (AppConfig.debugMode) {
            // Debug builds set this boolean once; onClick sets the same key after starting an
            // install.
            TypedAccess sp = IntCache.get(33554779);
            if (!sp.getBoolean(33554758, false)) {
                sp.putBoolean(33554758, true);
            }
        }
    }

    @Override
    protected final void onActivityDestroy() {
        super.onActivityDestroy();
        EventBus.release(eventRegistrar, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleEvent(Event event) {
        // The first case disposes and returns on its own, the next two break to the shared dispose
        // below, and unknown types return without disposing.
        switch (event.type) {
            case 33554558:
                totalBytes = event.longValue1;
                progressBar.setStatus(false, updateMode ? getString(R.string.qq_update) : getString(R.string.qq_download));
                // A size of -1 shows the retry view; any other value, including 0, shows the
                // no-content state.
                if (totalBytes == -1) {
                    loadFailView.setVisibility(View.VISIBLE);
                    loadFailView.showRetry();
                } else {
                    loadFailView.showNoContent();
                }
                if (updateMode) {
                    MobclickAgent.onEvent(this, "enter_qq_beautify_update_page");
                    AppLogger.logDebug("test_qq_beautify", "enter_qq_beautify_update_page");
                } else {
                    MobclickAgent.onEvent(this, "enter_qq_beautify_download_page");
                    AppLogger.logDebug("test_qq_beautify", "enter_qq_beautify_download_page");
                }
                event.dispose();
                return;
            case 33554559:
                MobclickAgent.onEvent(this, "download_beautify_qq_finish");
                AppLogger.logDebug("test_qq_beautify", "download_beautify_qq_finish");
                // The bar becomes tappable with the install label, but a tap reaches the install
                // branch only after the helpers clear both modes and set installing.
                progressBar.setStatus(false, getString(R.string.qq_install));
                progressBar.setClickable(true);
                // 显示安装tips
                showInstallTips(true, R.drawable.qq_beautify_tip_keep_install);
                beautifyTipBottomView.setVisibility(View.VISIBLE);
                break;
            case 33554560:
                // A failed download fills the bar, restores the download label and re-enables it
                // so a tap retries; the analytics event is sent only while a network is available.
                progressBar.setProgress(100);
                progressBar.setStatus(false, getString(R.string.qq_download));
                ToastManager.getInstance().showShort(R.string.qq_download_fail);
                progressBar.setClickable(true);
                if (ColorUtils.isNetworkAvailable(this)) {
                    MobclickAgent.onEvent(this, "download_qq_fail");
                }
                break;
            default:
                return;
        }
        event.dispose();
    }

    /**
     * When hiding, resId is ignored, so callers pass 0.
     */
    private void showInstallTips(boolean show, int resId) {
        if (show) {
            installTipsWrapper.setVisibility(View.VISIBLE);
            beautifyTipView.setImageResource(resId);
        } else {
            installTipsWrapper.setVisibility(View.GONE);
        }
    }

    private void showRemoveTips(boolean show) {
        if (show) {
            removeTipsWrapper.setVisibility(View.VISIBLE);
        } else {
            removeTipsWrapper.setVisibility(View.GONE);
        }
    }

    /*
     * findview
     */
    @Override
    public final void bindViews(ViewFinder finder) {
        super.bindViews(finder);

        loadFailView = (LoadFailView) finder.findViewById(R.id.loaddataView);
        loadFailView.setLoading(this);
        loadFailView.setListener(new SaveCompleteCallback(this));

        progressBar = (TextProgressBar) finder.findViewById(R.id.pb_progressbar);
        iconView = (ImageView) finder.findViewById(R.id.iv_qq);
        suggestText = (TextView) finder.findViewById(R.id.tv_suggest);
        tipsText = (TextView) finder.findViewById(R.id.tips);
        installTipsWrapper = (FrameLayout) finder.findViewById(R.id.wrapper_intall_tips);
        beautifyTipView = (ImageView) finder.findViewById(R.id.iv_qq_beautify_tip);
        beautifyTipBottomView = (ImageView) finder.findViewById(R.id.iv_qq_beautify_tip_bottom);
        removeTipsWrapper = (RelativeLayout) finder.findViewById(R.id.wrapper_remove_tips);
        knowView = (ImageView) finder.findViewById(R.id.iv_i_know);

        // Download mode starts loading at once; otherwise the icon is hidden and UpdateUiRunnable
        // runs after a 3000 ms delay.
        if (downloadMode) {
            loadData();
            tipsText.setText(R.string.qq_tips_download);
        } else {
            iconView.setVisibility(View.GONE);
            progressBar.setStatus(false, getString(R.string.qq_experience));
            showLoading();
            AppContext.postDelayed(new UpdateUiRunnable(this), 3000L);
        }
    }

    /**
     * Also reached through the static reload accessor and by tapping the load-fail view, so each
     * call starts another SendResultRunnable on the AppContext executor.
     */
    private void loadData() {
        loadFailView.showLoading();
        AppContext.execute(new SendResultRunnable(this));
    }

    @Override
    protected final void onLayoutReady() {
        super.onLayoutReady();
    }

    /**
     * The bar is reset to 0 with an empty label before ExportFileRunnable writes into apkFile;
     * completion and failure arrive later as events.
     */
    private void startDownload() {
        progressBar.setProgress(0);
        progressBar.setStatus(true, "");
        File finalFile = apkFile;
        MobclickAgent.onEvent(this, "click_download_qq_beautify");
        AppLogger.logDebug("test_qq_beautify", "click_download_qq_beautify");
        AppContext.execute(new ExportFileRunnable(this, finalFile));
    }

    @Override
    public void onClick(View view) {
        Context ctx = this;
        int viewId = view.getId();
        if (viewId == R.id.loaddataView) {
            loadData();
        } else if (viewId == R.id.pb_progressbar) {
            // The bar is disabled before touching the file to block repeated taps. It is
            // re-enabled only on IOException or by a later event; if deleteFile returns false, no
            // download starts and the bar stays disabled.
            if (downloadMode || updateMode) {
                try {
                    progressBar.setClickable(false);
                    File targetFile = apkFile;
                    if (FileUtils.exists(targetFile)) {
                        boolean removed = ImageFileUtils.deleteFile(targetFile);
                        if (removed) {
                            startDownload();
                        }
                    } else {
                        // An empty file is created first when none exists, so the download always
                        // has a target.
                        targetFile.createNewFile();
                        startDownload();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    progressBar.setClickable(true);
                }
            } else if (installing) {
                AppStoreHelper.getInstance();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                int rootContainId = R.id.rootView;

                boolean installed = false;
                boolean hasRest = false;

                String pkgName = "com.tencent.mobileqq";
                installed = PackageUtils.isPackageInstalled(ctx, pkgName, 0);
                hasRest = PackageUtils.isPackageInstalled(ctx, pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);

                // Checked in this order: a package found with flags 0 shows the remove tips, one
                // found only with GET_UNINSTALLED_PACKAGES shows the dialog and fragment, and neither being
                // found, or allowUninstall being false, installs the APK.
                if (installed && allowUninstall) {
                    showRemoveTips(true);
                } else if (hasRest && allowUninstall) {
                    int txtRes = R.string.qq_tips_nonsupport;
                    NoticeDialogBuilder builder = NoticeDialog.builder(this)
                            .setContent(txtRes);
                    // BlockingChecker receives the dialog's callbacks; the residual fragment is
                    // shown right after, whatever the user picks.
                    builder.listener = new BlockingChecker(this);
                    builder.build().show();

                    MobclickAgent.onEvent(this, "unable_beautify_residual");
                    AppLogger.logDebug("test_qq_beautify", "unable_beautify_residual");
                    int chunk = R.drawable.icon_qq_residual;
                    // The fragment goes into the root container with the residual icon drawable.
                    AppStoreHelper.showFragment(fragmentTransaction, rootContainId, chunk);
                } else {
                    AppLogger.logDebug("test_qq_beautify", "start_install_beautify_qq");
                    MobclickAgent.onEvent(this, "start_install_beautify_qq");
                    File targetFile = apkFile;
                    // Installs whatever file is at apkFile; this branch does not check that the
                    // download finished.
                    ApkInstaller.install(targetFile, ctx);
                    // Sets the same flag that onActivityCreate sets in debug builds, and only writes it
                    // when it is still false.
                    TypedAccess sp = IntCache.get(33554779);
                    if (!sp.getBoolean(33554758, false)) {
                        sp.putBoolean(33554758, true);
                    }
                }
            } else if (downloadMode || updateMode) {

            } else {
                // Reached when no mode flag is set and installing is false: the package is
                // launched through the application context.
                Application targetCtx = AppContext.getInstance();
                String packageName = "com.tencent.mobileqq";
                Intent intent = MediaScanUtils.getLaunchIntent(targetCtx, packageName);
                // With no launch intent, nothing starts, but the analytics event below is still
                // sent.
                if (intent != null) {
                    ActivityNavigator.start(targetCtx, intent);
                }
                MobclickAgent.onEvent(this, "start_install_beautify_qq");
                AppLogger.logDebug("test_qq_beautify", "start_install_beautify_qq");
            }
        } else if (viewId == R.id.iv_qq_beautify_tip) {
            // Tapping the tip image or its wrapper hides the install overlay.
            showInstallTips(false, 0);
        } else if (viewId == R.id.iv_i_know) {
            showRemoveTips(false);
        } else if (viewId == R.id.iv_remove_official_qq_reason) {
            // Reuses the install-tips overlay with the uninstall image, so both tips share one
            // view and the later call replaces the earlier image.
            showInstallTips(true, R.drawable.qq_beautify_tip_uninsall);
            MobclickAgent.onEvent(this, "click_uninstall_reason");
        } else if (viewId == R.id.wrapper_remove_tips) {
            showRemoveTips(false);
        } else if (viewId == R.id.wrapper_intall_tips) {
            showInstallTips(false, 0);
        }
    }

    @Override
    protected final boolean onTitleLeftClick() {
        // The activity is finished first, and then the base class result is returned.
        finish();
        return super.onTitleLeftClick();
    }
}
