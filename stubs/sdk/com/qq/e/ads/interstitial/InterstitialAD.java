/*
 * Stand-in for the interstitial ad SDK's InterstitialAD (the SDK is not served by any registry).
 * It shows no ad: loadAD tells the listener "no ad" on the main thread; show and close do nothing.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAD {
    /** The error code that the listener hears: no ad is available. */
    public static final int NO_AD = 0;

    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        final AbstractInterstitialADListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onNoAD(NO_AD);
            }
        });
    }

    public void showAsPopupWindow() {
    }

    public void closePopupWindow() {
    }
}
