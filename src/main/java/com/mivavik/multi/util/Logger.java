package com.mivavik.multi.util;

import android.util.Log;

/**
 * The app's log: a formatted message under a tag.
 */
public final class Logger {
    public static void log(String tag, String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }
}
