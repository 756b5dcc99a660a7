/*
 * Shows crash-report details and lets the user share or preview logs. When started with the crash
 * action, it marks launchedFromCrash and kills the process id passed in the intent. A crash log
 * value in the extras reveals three buttons for that log. Log collection, dumping and HTML
 * rendering run as runnables on executor, which are handed only a weak reference to the
 * main-thread CrashReportHandler. Back first hides an open preview, then leaves, relaunching the
 * app if it was opened from a crash.
 */
package com.dorsalia.elf.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorsalia.elf.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import app.ui.listeners.ActivityNavigator;
import app.ui.listeners.AnalyticsInitializer;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.AppConfig;
import app.ui.listeners.CrashCollector;
import app.ui.listeners.CrashHtmlWriter;
import app.ui.listeners.CrashReportHandler;
import app.ui.listeners.ColorUtils;
import app.ui.listeners.FileUtils;
import app.ui.listeners.FilePermission;
import app.ui.listeners.KeyTable;
import app.ui.listeners.LogFileDumper;
import app.ui.listeners.MediaScanUtils;
import app.ui.listeners.TypedAccess;
import app.ui.listeners.IntCache;
import app.ui.listeners.CacheDirProvider;
import app.ui.listeners.ToastManager;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CrashReportActivity extends BaseActivity implements View.OnClickListener {

    private Executor executor;
    private WebView previewWebView;
    /**
     * Crash log value from the intent; when it is null, the three current-crash buttons stay
     * hidden.
     */
    private String crashLog = null;
    /**
     * Set only through markPreviewLoaded; once true, the preview button just shows the web view
     * instead of rendering again.
     */
    private boolean previewLoaded = false;
    private boolean launchedFromCrash = false;
    private TypedAccess preferences;

    /**
     * Formatted info-row text keyed by view id.
     */
    private final SparseArray<String> infoTexts = new SparseArray<>();

    private final Handler handler = new CrashReportHandler(this, Looper.getMainLooper());
    /**
     * The runnables get only this weak reference, so they do not keep the handler or the activity
     * it holds alive; the strong handler field keeps it reachable while the activity lives.
     */
    private final WeakReference<Handler> weakHandler = new WeakReference<>(handler);

    public static WebView getPreviewWebView(CrashReportActivity activity) {
        return activity.previewWebView;
    }

    public static void shareLogFile(CrashReportActivity activity, File file) {
        activity.shareFile(file);
    }

    public static boolean markPreviewLoaded(CrashReportActivity activity) {
        activity.previewLoaded = true;
        return true;
    }

    @Override
    protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        setContentView(R.layout.crash_report_activity);

        preferences = IntCache.get(33554779);

        final Intent intent = getIntent();
        if (intent != null && AnalyticsInitializer.CRASH_ACTION.equals(intent.getAction())) {
            launchedFromCrash = true;

            int pid = intent.getIntExtra(KeyTable.getKeyName(33554787), -1);
            // Only positive pids are killed; the -1 default skips this.
            if (pid > 0) {
                android.os.Process.killProcess(pid);
            }
        }

        executor = (Executor) getSystemService("app_executor_service");

        crashLog = getIntent().getStringExtra(KeyTable.getKeyName(33554788));

        if (crashLog != null) {
            findViewById(R.id.send_current_crash_logs_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.logcat_current_crash_logs_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.preview_current_crash_logs_btn).setVisibility(View.VISIBLE);
        }

        previewWebView = (WebView) findViewById(R.id.current_crash_preview);
        WebSettings webSettings = previewWebView.getSettings();
        // The preview renders HTML with no file or content access, no caching or storage, and no
        // script.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(false);
        webSettings.setJavaScriptEnabled(false);
        webSettings.setDatabaseEnabled(false);

        // Wide viewport and pinch zoom make large logs readable; the on-screen zoom buttons stay
        // hidden.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        File path = CacheDirProvider.getRootDir();
        // A null root dir is shown as the text "null" instead of failing.
        showInfoRow(R.id.home_path, R.string.crash_report_info_home_path, (null == path ? "null" : path.getAbsolutePath()));
        showInfoRow(R.id.build_version_code, R.string.crash_report_info_build_version_code, Long.valueOf(AppConfig.versionCode));
        showInfoRow(R.id.build_version_name, R.string.crash_report_info_build_version_name, AppConfig.versionName);
        showInfoRow(R.id.build_timestamp, R.string.crash_report_info_build_time, AppConfig.buildTime);
        showInfoRow(R.id.umeng_device_token, R.string.crash_report_info_umeng_device_token, preferences.getString(33554730, "null"));
    }

    private void showInfoRow(int viewId, int strId, Object info) {
        // Formats the string resource with info as its argument, caches the result by view id and
        // shows it.
        String text = getString(strId, info);
        infoTexts.put(viewId, text);
        ((TextView) findViewById(viewId)).setText(text);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open preview first; only the next back leaves the screen.
        if (previewWebView.getVisibility() == View.VISIBLE) {
            previewWebView.setVisibility(View.GONE);
        } else {
            if (launchedFromCrash) {
                // After a crash launch, the app's launch intent starts in a new task that clears
                // the old one; if no intent is found, the screen simply finishes.
                Intent intent = MediaScanUtils.getLaunchIntent(this, AppConfig.packageName);
                if (null != intent) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    ActivityNavigator.start(this, intent);
                }
            }
            finish();
        }
    }

    private void shareFile(File file) {
        if (FileUtils.isValidFile(file)) {

            // chmod
            String mode = FilePermission.WOLED_READ.mode;
            // Applies the mode from FilePermission.WOLED_READ with chmod before sharing; any
            // failure is ignored and sharing continues.
            try {
                Runtime.getRuntime().exec("chmod " + mode + " " + file.getAbsolutePath());
            } catch (Exception ignore) {
            }

            String name = file.getName();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra("subject", name);
            shareIntent.putExtra("body", "发送的内容:");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            // MIME type follows the extension: .gz, .txt or .log, and .zip get their own types,
            // and anything else is sent as binary.
            if (name.endsWith(".gz")) {
                shareIntent.setType("application/x-gzip");
            } else if (name.endsWith(".txt") || name.endsWith(".log")) {
                shareIntent.setType("text/plain");
            } else if (name.endsWith(".zip")) {
                shareIntent.setType("application/zip");
            } else {
                shareIntent.setType("application/octet-stream");
            }
            ActivityNavigator.start(this, Intent.createChooser(shareIntent, "选择发送方式"));
        } else {
            showLongToast(R.string.send_crash_logs_fail);
        }
    }

    @Override
    public void onClick(View v) {

        final int id = v.getId();
        if (id == R.id.send_crash_logs_btn) {
            Runnable runnable = new CrashCollector(this.getApplication(), weakHandler);
            executor.execute(runnable);
        } else if (id == R.id.send_current_crash_logs_btn) {
            File destFile = FileUtils.createFile(this, "current-maimob-crash", ".log");
            // The current log is copied into a new file before sharing; a failed create or copy
            // shows the failure toast.
            if ((null != destFile) && FileUtils.copy(FileUtils.toFile(crashLog), destFile)) {
                shareFile(destFile);
            } else {
                showLongToast(R.string.send_crash_logs_fail);
            }
        } else if (id == R.id.logcat_current_crash_logs_btn) {
            Runnable runnable = new LogFileDumper(crashLog);
            executor.execute(runnable);
        } else if (id == R.id.preview_current_crash_logs_btn) {
            // The first tap renders the log to HTML in the background; once loaded, taps only make
            // the view visible.
            if (previewLoaded) {
                previewWebView.setVisibility(View.VISIBLE);
            } else {
                Runnable runnable = new CrashHtmlWriter(crashLog, weakHandler);
                executor.execute(runnable);
            }
        } else if (id == R.id.home_path || id == R.id.build_version_code || id == R.id.build_version_name
                || id == R.id.build_timestamp || id == R.id.umeng_device_token) {
            // Tapping an info row copies its text to the clipboard and confirms with a toast.
            CharSequence text = ((TextView) v).getText();
            ColorUtils.copyToClipboard(this, "应用信息", text);
            StringBuilder message = new StringBuilder("已经复制到剪贴板: ");
            message.append("\n").append(text);

            ToastManager.getInstance().showMessage(message.toString());
        }
    }

}
