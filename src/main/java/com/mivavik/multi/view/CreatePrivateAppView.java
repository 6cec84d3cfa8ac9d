/*
 * Builds a minimal package for a clone and hands it to the system installer. createApp shows the
 * name and icon with a progress indicator and queues the packing on ThreadUtil's single background
 * thread. The outcome is posted back to the view's thread, where the view hides itself and starts
 * the installer only if packing succeeded. pack writes the manifest and the icon both as loose
 * files and as the two entries of the package zip, and install exposes that zip through a
 * FileProvider. The name dialog's dismiss listener reads the creating flag to decide whether to
 * hide the view.
 */
package com.mivavik.multi.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivavik.multi.storage.FilePaths;
import com.mivavik.multi.util.Logger;
import com.mivavik.multi.util.ThreadUtil;
import com.parallelspace.multipelaccounts.dualspace_clone.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Shows the clone-to-be's icon and name, and creates that clone: its manifest and icon are packed
 * into the package file, and the system installer is started on it.
 */
public class CreatePrivateAppView extends LinearLayout {
    private static final String TAG = CreatePrivateAppView.class.getSimpleName();
    /**
     * True from createApp until its background result is posted back; it is only written on the
     * view's thread.
     */
    private boolean creating;

    public CreatePrivateAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs the create_app_icon and create_app_name children, so it works only after the layout is
     * inflated.
     */
    public void setCreateAppModel(String name, Drawable icon) {
        ((ImageView) findViewById(R.id.create_app_icon)).setImageDrawable(icon);
        ((TextView) findViewById(R.id.create_app_name)).setText(name);
    }

    public boolean isCreating() {
        return creating;
    }

    public void createApp(final String packageName, final String appName, final Drawable icon) {
        setCreateAppModel(appName, icon);
        setCreating(true);
        // Packing runs on ThreadUtil's single thread, so it waits behind any task queued earlier,
        // such as the app list load.
        ThreadUtil.execute(() -> {
            boolean created = false;
            try {
                pack(packageName, appName, icon);
                created = true;
            } catch (IOException e) {
                Logger.log(TAG, "Unable to create %s: %s", packageName, e);
            }
            final boolean install = created;
            // post runs the result on the view's UI thread, where visibility and the progress view
            // may be changed.
            post(() -> {
                setCreating(false);
                setVisibility(INVISIBLE);
                if (install) {
                    install();
                }
            });
        });
    }

    private void setCreating(boolean creating) {
        this.creating = creating;
        // The progress view is shown only while creating and is taken out of the layout otherwise.
        findViewById(R.id.create_app_progress).setVisibility(creating ? VISIBLE : GONE);
    }

    private static void pack(String packageName, String appName, Drawable icon) throws IOException {
        // The label is HTML-escaped so that a name with quotes or angle brackets, such as My
        // "Notes", cannot end the attribute early; the icon reference points at the PNG entry
        // written below.
        byte[] manifest = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + packageName + "\">\n    <application android:label=\"" + TextUtils.htmlEncode(appName)
                + "\" android:icon=\"@mipmap/ic_launcher\" />\n</manifest>\n").getBytes("UTF-8");
        // Drawables without an intrinsic size report -1, so Math.max keeps the bitmap at least 1
        // by 1; a plain colour drawable, for example, gives a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
                Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable is stretched to the full bitmap before it is drawn.
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] png = out.toByteArray();

        // Only the icon's parent directory is created here; the manifest and the package file are
        // written straight to their paths.
        write(FilePaths.getManifest(), manifest);
        FilePaths.ensureDir(FilePaths.getIconFile().getParentFile());
        write(FilePaths.getIconFile(), png);
        // Closing the zip writes its central directory, and each entry is closed automatically
        // when the next one is put.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(FilePaths.getApkFile()))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(manifest);
            // This path matches the @mipmap/ic_launcher reference in the manifest above.
            zip.putNextEntry(new ZipEntry("res/mipmap-xxhdpi-v4/ic_launcher.png"));
            zip.write(png);
        }
    }

    /**
     * Replaces any existing file with the given bytes.
     */
    private static void write(File file, byte[] data) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    private void install() {
        Context context = getContext();
        // The authority, the package name plus ".fileprovider", must match the app's declared
        // provider, and the file must lie under one of its configured paths, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                FilePaths.getApkFile());
        // The read grant lets the installer open the content URI, because the file itself is not
        // exposed.
        context.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
