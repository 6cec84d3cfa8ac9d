package com.mivavik.multi;

import android.app.Application;

/**
 * The application. FilePaths reads its instance, so it is set as soon as the app is created.
 */
public class MultiApp extends Application {
    private static MultiApp instance;

    public static MultiApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
