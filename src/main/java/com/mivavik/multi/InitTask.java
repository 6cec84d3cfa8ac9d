/*
 * Builds the home list from every activity that answers the launcher intent, skipping this app's
 * own package. It makes one AppInfo per result, with the package name as the summary, and then
 * hands the finished list to the adapter on the UI thread, where the loading view is also hidden.
 */
package com.mivavik.multi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import java.util.ArrayList;

/**
 * Loads the launchable apps but this one into the home list, then hides the loading view.
 */
final class InitTask implements Runnable {
    private final TopActivity activity;

    InitTask(TopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PackageManager pm = activity.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final ArrayList<AppInfo> apps = new ArrayList<>();
        // Flags 0 returns every matching activity, so a package with several launcher activities
        // yields one row per activity.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            AppInfo app = new AppInfo();
            app.packageName = info.activityInfo.packageName;
            if (app.packageName.equals(activity.getPackageName())) {
                continue;
            }
            app.label = info.loadLabel(pm).toString();
            app.icon = info.loadIcon(pm);
            app.summary = app.packageName;
            apps.add(app);
        }
        // The list is complete before this hand-off, and the lambda only reads it, so the adapter
        // never sees a half-filled list.
        activity.runOnUiThread(() -> {
            activity.adapter.setApps(apps);
            activity.loadingView.setVisibility(View.GONE);
        });
    }
}
