package com.mivavik.multi;

import android.graphics.drawable.Drawable;

/**
 * One app that can be cloned, as a row of the home list shows it.
 */
public final class AppInfo {
    public String packageName;
    public String label;
    public Drawable icon;
    public String summary;
}
