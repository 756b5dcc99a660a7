/*
 * Reacts to interstitial ad events for InterstitialAdManager. A received ad is shown as a popup
 * and its show time is recorded in the manager's settings, a click closes the popup, and a missing
 * ad is only logged.
 */
package app.ui.listeners;

import android.app.Activity;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public final class InterstitialAdListener extends AbstractInterstitialADListener {
    final InterstitialAdManager manager;
    final Activity activity;

    public InterstitialAdListener(final InterstitialAdManager intersttAdManager, Activity mActivity) {
        this.manager = intersttAdManager;
        this.activity = mActivity;
    }

    @Override
    public final void onNoAD(final int errorCode) {
        AppLogger.logDebug("test_ad", "\u6ca1\u6709\u83b7\u53d6\u5230\u5e7f\u544a");
    }

    @Override
    public final void onADReceive() {
        AppLogger.logDebug("test_ad", "\u63d2\u5c4f\u5e7f\u544a\u5c55\u793a");
        this.manager.interstitialAD.showAsPopupWindow();
        // Stores the show time in milliseconds and the day of the year (Calendar field 6) under
        // two settings keys.
        this.manager.settings.putLong(33554756, System.currentTimeMillis());
        this.manager.settings.putInt(33554757, Calendar.getInstance().get(6));
        // The analytics event is counted only after the popup has been shown.
        MobclickAgent.onEvent(activity,"show_gdt_interstitial_ad_suc");
    }

    @Override
    public final void onADClicked() {
        super.onADClicked();
        AppLogger.logDebug("test_ad", "\u70b9\u51fb\u5e7f\u544a");
        if (this.manager.interstitialAD != null) {
            this.manager.interstitialAD.closePopupWindow();
        }
    }
}
