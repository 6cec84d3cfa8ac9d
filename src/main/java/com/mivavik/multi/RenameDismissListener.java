/*
 * Runs whenever the name dialog closes, whether by OK or by cancel. It hides the soft keyboard
 * from the name field's window, and it hides the clone view unless a creation is still running.
 */
package com.mivavik.multi;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The name dialog closed: the keyboard goes, and so does the clone's view unless it is creating.
 */
final class RenameDismissListener implements DialogInterface.OnDismissListener {
    private final TopActivity activity;
    private final EditText editView;

    RenameDismissListener(TopActivity activity, EditText editView) {
        this.activity = activity;
        this.editView = editView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
        // The OK listener has already called createApp, which sets creating to true, so after OK
        // the view stays up to show progress, while after cancel it is hidden.
        if (!activity.createAppView.isCreating()) {
            activity.createAppView.setVisibility(View.INVISIBLE);
        }
    }
}
