package com.mivavik.multi.util;

import android.Manifest;

/**
 * The permissions the app needs: the clone's package file is written to external storage.
 */
public final class Permissions {
    public static final String[] REQUIRED = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
