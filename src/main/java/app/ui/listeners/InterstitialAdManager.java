/*
 * Lazily made single holder for the interstitial ad object and for the IntCache settings that
 * InterstitialAdListener reads and writes.
 */
package app.ui.listeners;

import com.qq.e.ads.interstitial.InterstitialAD;

public final class InterstitialAdManager {
    /**
     * Starts null; onADClicked in InterstitialAdListener checks it before closing the popup.
     */
    public InterstitialAD interstitialAD = null;

    public TypedAccess settings;

    public static InterstitialAdManager instance;

    public static InterstitialAdManager getInstance() {
        if (InterstitialAdManager.instance == null)
            instance = new InterstitialAdManager();
        return instance;
    }

    public InterstitialAdManager() {
        this.settings = IntCache.get(33554779);
    }
}
