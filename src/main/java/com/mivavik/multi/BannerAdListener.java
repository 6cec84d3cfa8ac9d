package com.mivavik.multi;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Puts the banner into its container on the home screen once it has loaded.
 */
final class BannerAdListener extends AdListener {
    private final TopActivity activity;
    private final AdView banner;

    BannerAdListener(TopActivity activity, AdView banner) {
        this.activity = activity;
        this.banner = banner;
    }

    @Override
    public void onAdLoaded() {
        activity.bannerAdContainer.removeAllViews();
        activity.bannerAdContainer.addView(banner);
    }
}
