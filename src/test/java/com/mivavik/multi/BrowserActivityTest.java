/*
 * Starts BrowserActivity with url and title extras, the way Navigator sends them, and checks that
 * the web view's last loaded URL and the toolbar's title equal those extras.
 */
package com.mivavik.multi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.mivavik.multi.view.CommonToolbar;
import com.parallelspace.multipelaccounts.dualspace_clone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    @Test
    public void loadsTheUrlUnderTheTitle() {
        Intent intent = new Intent(MultiApp.getInstance(), BrowserActivity.class)
                .putExtra("url", "https://example.com/apps")
                .putExtra("title", "More apps");
        // setup() runs create, start and resume, so whatever the activity loads in those steps has
        // been recorded by the shadow web view.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://example.com/apps", shadowOf(webView).getLastLoadedUrl());
        assertEquals("More apps", ((CommonToolbar) activity.findViewById(R.id.appwallTB)).getTitle());
    }
}
