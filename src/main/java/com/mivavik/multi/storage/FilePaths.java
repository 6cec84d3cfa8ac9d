/*
 * Fixed file locations, resolved once in a static initializer the first time the class is used.
 * Work files live under "androidsys2/src" in the app's private files directory, while app.apk and
 * storeUrl sit under "androidsys2" on external storage. The getters return the same File objects
 * on every call. MultiApp.getInstance() must already return the running application when the class
 * loads, because the initializer calls getFilesDir on it.
 */
package com.mivavik.multi.storage;

import android.os.Environment;

import com.mivavik.multi.MultiApp;
import com.mivavik.multi.util.Logger;

import java.io.File;

public class FilePaths {
    private static final String TAG = FilePaths.class.getSimpleName();
    private static final File baseDir;
    private static final File workDir;
    private static final File dxFile;
    private static final File encFile;
    private static final File packFile;
    private static final File srcManifest;
    private static final File manifest;
    private static final File apkFile;
    private static final File storeUrl;
    private static final File iconFile;

    static {
        baseDir = ensureDir(new File(MultiApp.getInstance().getFilesDir(), "androidsys2"));
        workDir = ensureDir(new File(baseDir, "src"));
        dxFile = new File(workDir, "dx509.dat");
        encFile = new File(workDir, "dx509.dat.enc");
        packFile = new File(workDir, "pack.apk");
        srcManifest = new File(workDir, "AndroidManifest_src.xml");
        manifest = new File(workDir, "AndroidManifest.xml");
        // Creating this directory depends on external storage being available; if mkdirs fails,
        // ensureDir only logs it and the File is used anyway.
        File pathFile = ensureDir(new File(Environment.getExternalStorageDirectory(), "androidsys2"));
        apkFile = new File(pathFile, "app.apk");
        // The whole store address becomes a child name, so its slashes make this path several
        // levels deep under androidsys2; none of those levels is created here.
        storeUrl = new File(pathFile, "https://play.google.com/store/apps/details?id=com.parallelspace.multipelaccounts.dualspace_clone");
        // The mipmap directory is only computed, not created, unlike the directories passed to
        // ensureDir.
        File resMipmapDir = new File(new File(workDir, "res"), "mipmap-xxhdpi-v4");
        iconFile = new File(resMipmapDir, "ic_launcher.png");
    }

    public static File ensureDir(File dir) {
        // Returns dir whether or not creation worked. An existing path is left as it is even when
        // it is a plain file, and failures are only logged.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.log(TAG, "Unable to create the directory: %s.", dir.getPath());
        }
        return dir;
    }

    public static File getWorkDir() {
        return workDir;
    }

    public static File getDxFile() {
        return dxFile;
    }

    public static File getEncFile() {
        return encFile;
    }

    public static File getSrcManifest() {
        return srcManifest;
    }

    public static File getManifest() {
        return manifest;
    }

    public static File getApkFile() {
        return apkFile;
    }

    public static File getStoreUrl() {
        return storeUrl;
    }

    public static File getIconFile() {
        return iconFile;
    }

    public static File getPackFile() {
        return packFile;
    }
}
