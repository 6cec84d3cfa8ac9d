/*
 * Starts BrowserActivity with the app wall's address and title, taken from string resources and
 * passed under the "url" and "title" extras that BrowserActivity reads.
 */
package com.mivavik.multi.util;

import android.content.Context;
import android.content.Intent;

import com.mivavik.multi.BrowserActivity;
import com.parallelspace.multipelaccounts.dualspace_clone.R;

/**
 * Opens the app wall: the store page in BrowserActivity.
 */
public final class Navigator {
    public static void open(Context context) {
        Intent intent = new Intent(context, BrowserActivity.class)
                .putExtra("url", context.getString(R.string.app_wall_url))
                .putExtra("title", context.getString(R.string.app_wall_title));
        context.startActivity(intent);
    }
}
