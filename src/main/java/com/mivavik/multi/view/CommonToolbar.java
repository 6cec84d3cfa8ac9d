/*
 * A Toolbar inflated from layout XML; setToolbarTitle sets the standard title, so getTitle returns
 * that same text.
 */
package com.mivavik.multi.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

/**
 * The toolbar of the browser screen.
 */
public class CommonToolbar extends Toolbar {
    public CommonToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
    }
}
