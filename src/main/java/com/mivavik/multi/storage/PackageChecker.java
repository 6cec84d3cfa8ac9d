/*
 * Asks the package manager for the package's info with no extra flags; NameNotFoundException turns
 * into false instead of propagating.
 */
package com.mivavik.multi.storage;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether a package is installed.
 */
public final class PackageChecker {
    public static boolean isInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
