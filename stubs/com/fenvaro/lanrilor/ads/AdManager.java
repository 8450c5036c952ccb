/*
 * A stand-in for the ad network. No ad is ever loaded or shown: every show call answers false
 * at once, so the callers go on directly, and the banner place stays empty.
 */
package com.fenvaro.lanrilor.ads;

import android.app.Activity;
import android.view.ViewGroup;

import promo.core.listener.AdCloseListener;

public class AdManager {
    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    public void preload(Activity activity) {
    }

    /**
     * Answers false: no banner is placed into the container.
     */
    public boolean showBanner(Activity activity, ViewGroup container) {
        return false;
    }

    /**
     * Answers false: no interstitial is shown and the listener is never called.
     */
    public boolean showInterstitial(AdCloseListener listener) {
        return false;
    }

    public boolean showExitInterstitial(Activity activity, AdCloseListener listener) {
        return false;
    }
}
