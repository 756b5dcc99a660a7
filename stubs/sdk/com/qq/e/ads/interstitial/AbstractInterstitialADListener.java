/*
 * Stand-in for the interstitial ad SDK's listener base class (the SDK is not served by any
 * registry): no-op callbacks that InterstitialAdListener overrides.
 */
package com.qq.e.ads.interstitial;

public abstract class AbstractInterstitialADListener {
    public void onNoAD(int errorCode) {
    }

    public void onADReceive() {
    }

    public void onADClicked() {
    }
}
