/*
 * Stand-in for the splash ad SDK's SplashAD (the SDK is not served by any registry). It shows no
 * ad: it tells the listener "no ad" on the main thread, so the splash screen goes on.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {
    /** The error code that the listener hears: no ad is available. */
    public static final int NO_AD = 0;

    public SplashAD(Activity activity, ViewGroup container, View skipContainer, String appId,
            String posId, final SplashADListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(NO_AD);
            }
        });
    }
}
