package com.mivavik.multi;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.parallelspace.multipelaccounts.dualspace_clone.R;

/**
 * OK in the name dialog: the typed name (or the suggested one, when the field is empty) becomes
 * the clone's name, and the clone is created.
 */
final class RenameClickListener implements DialogInterface.OnClickListener {
    private final TopActivity activity;

    RenameClickListener(TopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = ((EditText) ((Dialog) dialog).findViewById(R.id.edit)).getText().toString();
        if (!TextUtils.isEmpty(name)) {
            activity.newAppName = name;
        }
        activity.createAppView.createApp(activity.newPackageName, activity.newAppName, activity.selectedApp.icon);
    }
}
