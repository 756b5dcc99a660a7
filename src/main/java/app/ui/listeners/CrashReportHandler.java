package app.ui.listeners;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.dorsalia.elf.activity.CrashReportActivity;

import java.io.File;

/**
 * Takes the crash report's background results on the main thread: the zip of all logs (what
 * 0x2000000, obj the File or null) and the HTML preview of the current log (what 0x2000001, obj the
 * HTML String).
 */
public final class CrashReportHandler extends Handler {
    final CrashReportActivity activity;

    public CrashReportHandler(CrashReportActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 33554432:
                // A null file shows the failure toast.
                CrashReportActivity.shareLogFile(activity, (File) msg.obj);
                break;
            case 33554433:
                WebView webView = CrashReportActivity.getPreviewWebView(activity);
                // Plain text, not a data URL: the page's '#' and '%' would end or break one.
                webView.loadDataWithBaseURL(null, (String) msg.obj, "text/html", "utf-8", null);
                CrashReportActivity.markPreviewLoaded(activity);
                webView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
