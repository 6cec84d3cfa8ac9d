/*
 * Process-wide holder for one interstitial ad that also serves as that ad's listener. showAd and
 * refreshAd follow the same policy: do nothing while a request is in flight, and recreate and
 * request a new ad when nothing is loaded or the last successful load is over 40 minutes old. Only
 * showAd also shows a loaded ad and replaces it at once. requestAd sets the loading flag, and the
 * load callbacks clear it, with onAdLoaded also stamping lastLoadTime.
 */
package com.mivavik.multi;

import android.app.Application;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialManager extends AdListener {

    private InterstitialAd interstitial;
    private Application app;
    private long lastShownTime;
    private long lastLoadTime;

    private static InterstitialManager instance;

    private InterstitialManager(Application app) {
        this.app = app;
        lastShownTime = System.currentTimeMillis();
    }

    private void newInterstitial() {
        interstitial = new InterstitialAd(app);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitial.setAdListener(this);
    }

    /**
     * Synchronized so that concurrent first calls build a single instance; the Application passed
     * on any later call is ignored.
     */
    public static synchronized InterstitialManager getInstance(Application app) {
        if (instance == null) {
            instance = new InterstitialManager(app);
        }
        return instance;
    }

    private boolean loading = false;

    public final boolean showAd(boolean onBackPress) {
        if (loading) {
            //loading
            return false;
        }
        boolean shown = false;
        long now = System.currentTimeMillis();
        /*Reload when the last loaded ad is older than 40 minutes*/
        if (now - lastLoadTime > 1000 * 60 * 40) {
            newInterstitial();
            requestAd();
            return false;
        }
        if (interstitial.isLoaded()) {
            interstitial.show();
            shown = true;
            lastShownTime = now;
            // The shown ad is replaced by a new ad that has not been requested; a later showAd or
            // refreshAd call requests it.
            newInterstitial();
        } else {
            newInterstitial();
            requestAd();
        }
        return shown;
    }

    public final void refreshAd() {
        if (loading) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastLoadTime > 1000 * 60 * 40) {
            newInterstitial();
            requestAd();
            return;
        }
        if (!interstitial.isLoaded()) {
            newInterstitial();
            requestAd();
        }
    }

    private void requestAd() {
        try {
            interstitial.loadAd(new AdRequest.Builder().build());
            // loading is set only after loadAd returns normally. If loadAd throws, a fresh ad is
            // built and loading stays false, so the next call tries again.
            loading = true;
        } catch (Throwable ignored) {
            newInterstitial();
        }
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        loading = false;
    }

    @Override
    public final void onAdLeftApplication() {

    }

    @Override
    public final void onAdLoaded() {
        loading = false;
        lastLoadTime = System.currentTimeMillis();
    }

    @Override
    public final void onAdOpened() {

    }
}
