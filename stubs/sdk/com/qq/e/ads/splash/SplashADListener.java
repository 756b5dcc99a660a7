/*
 * Stand-in for the splash ad SDK's listener (the SDK is not served by any registry): the members
 * that GDTSplashActivity implements. The stand-in SplashAD only ever calls onNoAD.
 */
package com.qq.e.ads.splash;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(int errorCode);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);
}
