package com.mivavik.multi;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the loaded medium ad in the overlay and records when it was shown.
 */
final class InlineAdListener extends AdListener {
    private final TopActivity activity;

    InlineAdListener(TopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        TopActivity.inflateAdOverlay(activity);
        activity.adNativeBanner.removeAllViews();
        activity.adNativeBanner.addView(activity.mediumAd);
        activity.adOverlay.setVisibility(View.VISIBLE);
        TopActivity.markAdShown(activity, true);
        activity.lastAdTime = System.currentTimeMillis();
    }
}
