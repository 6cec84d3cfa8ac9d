/*
 * Drives TopActivity under Robolectric through its main paths: the launcher entry, the app list,
 * the permission check on tapping a row, the name dialog and clone creation, the banner, inline
 * and interstitial ads, and the app wall link. Background work runs on ThreadUtil's single thread,
 * so drain queues a marker task behind it and then idles the main looper to run whatever was
 * posted. Fake apps are registered with the shadow package manager, and taps call onItemClick
 * directly for row 0.
 */
package com.mivavik.multi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.mivavik.multi.storage.FilePaths;
import com.mivavik.multi.util.Permissions;
import com.mivavik.multi.util.ThreadUtil;
import com.parallelspace.multipelaccounts.dualspace_clone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

// Instrumented, the app's code reads the clock that the tests move.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.mivavik.multi")
public class TopActivityTest {
    private final Application app = MultiApp.getInstance();

    @Test
    public void startsAsTheLauncherActivityInMultiApp() {
        // Resolving the app's own launch intent shows that TopActivity is its launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        TopActivity activity = Robolectric.buildActivity(TopActivity.class, launch).setup().get();
        assertEquals(TopActivity.class.getName(), launch.getComponent().getClassName());
        assertSame(MultiApp.getInstance(), activity.getApplication());
    }

    @Test
    public void listsTheLaunchableAppsButItself() throws Exception {
        // Two fake launchable apps are registered; the expected count of 2 means this app's own
        // launcher entry is left out of the list.
        install("com.example.notes", "Notes");
        install("com.example.maps", "Maps");
        // start() drains the background queue, so the list and the loading view have their final
        // state when checked.
        TopActivity activity = start();
        assertEquals(2, activity.adapter.getCount());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        AppInfo first = (AppInfo) activity.adapter.getItem(0);
        // Row 0 shows the label in lock_app_title and the package name, which InitTask uses as the
        // summary, in lock_app_nums.
        View row = activity.adapter.getView(0, null, activity.appList);
        assertEquals(first.label, ((TextView) row.findViewById(R.id.lock_app_title)).getText().toString());
        assertEquals(first.packageName, ((TextView) row.findViewById(R.id.lock_app_nums)).getText().toString());
    }

    @Test
    public void tapWithoutPermissionRequestsItAndOpensNoDialog() throws Exception {
        TopActivity activity = Robolectric.buildActivity(TopActivity.class).setup().get();
        // Any request made while starting is kept, so that the tap's request can be told apart
        // from it.
        ShadowActivity.PermissionsRequest onCreate = shadowOf(activity).getLastRequestedPermission();
        assertNull(tap(activity));
        assertNotSame(onCreate, shadowOf(activity).getLastRequestedPermission());
        assertArrayEquals(Permissions.REQUIRED, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void tapSkipsInstalledClonesAndSuggestsTheNextName() throws Exception {
        // Granted up front so the tap passes the permission check and opens the dialog.
        shadowOf(app).grantPermissions(Permissions.REQUIRED);
        install("com.example.notes", "Notes");
        // A clone under the first numbered package name is already installed, so the tap is
        // expected to move on to part2 and suggest Notes2.
        PackageInfo clone = new PackageInfo();
        clone.packageName = "com.showapps.part1";
        shadowOf(app.getPackageManager()).installPackage(clone);
        TopActivity activity = start();
        assertEquals("Notes2", tap(activity).getText().toString());
        assertEquals("com.showapps.part2", activity.newPackageName);
        assertEquals(View.VISIBLE, activity.createAppView.getVisibility());
        // The counter stored under the package name plus "create_count" is expected to read 3
        // after this tap.
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("com.example.notescreate_count", 0));
    }

    @Test
    public void okCreatesTheCloneAndStartsTheInstaller() throws Exception {
        shadowOf(app).grantPermissions(Permissions.REQUIRED);
        install("com.example.notes", "Notes");
        TopActivity activity = start();
        // The latch blocks ThreadUtil's only thread, so the packing queued by OK waits, and the
        // in-progress state can be observed.
        CountDownLatch hold = new CountDownLatch(1);
        ThreadUtil.execute(() -> await(hold));
        tap(activity).setText("My Notes");
        ok();
        // Both checks hold after the dialog has closed, because the dismiss listener leaves the
        // view up while creating.
        assertTrue(activity.createAppView.isCreating());
        assertEquals(View.VISIBLE, activity.createAppView.getVisibility());
        // A second tap during creation must not bring up a new dialog.
        activity.onItemClick(activity.appList, null, 0, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Releasing the latch lets the packing run; drain then waits for it and runs the posted
        // result on the main looper.
        hold.countDown();
        drain();
        assertFalse(activity.createAppView.isCreating());
        assertEquals(View.INVISIBLE, activity.createAppView.getVisibility());
        String manifest = apkEntry("AndroidManifest.xml");
        // No clone is installed here, so part1 is used, and the typed name becomes the label.
        assertTrue(manifest, manifest.contains("package=\"com.showapps.part1\""));
        assertTrue(manifest, manifest.contains("android:label=\"My Notes\""));
        assertTrue(apkEntry("res/mipmap-xxhdpi-v4/ic_launcher.png").startsWith("\u0089PNG"));
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // FileProvider yields a content URI rather than a file URI.
        assertEquals("content", installer.getData().getScheme());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The next tap moves on, and an empty field keeps the suggested name.
        tap(activity).setText("");
        ok();
        // Waits for the second packing, which rewrites the same package file that apkEntry reads
        // below.
        drain();
        assertTrue(apkEntry("AndroidManifest.xml").contains("android:label=\"Notes2\""));
    }

    @Test
    public void cancellingTheDialogHidesTheCloneView() throws Exception {
        shadowOf(app).grantPermissions(Permissions.REQUIRED);
        install("com.example.notes", "Notes");
        TopActivity activity = start();
        tap(activity);
        // cancel dismisses the dialog, and idling delivers the dismiss callback, which hides the
        // view because nothing is being created.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.createAppView.getVisibility());
    }

    @Test
    public void bannerStandsInItsContainer() {
        TopActivity activity = Robolectric.buildActivity(TopActivity.class).setup().get();
        // The AdView is in the container only once the banner's onAdLoaded has run, because
        // BannerAdListener adds it there at that point.
        assertTrue(activity.bannerAdContainer.getChildAt(0) instanceof AdView);
    }

    @Test
    public void inlineAdOverlayClosesAndWaitsAMinute() {
        ActivityController<TopActivity> controller = Robolectric.buildActivity(TopActivity.class).setup();
        TopActivity activity = controller.get();
        AdView shown = activity.mediumAd;
        // After setup, the medium ad has loaded and InlineAdListener has put it into the visible
        // overlay.
        assertEquals(View.VISIBLE, activity.adOverlay.getVisibility());
        assertSame(shown, activity.adNativeBanner.getChildAt(0));
        activity.findViewById(R.id.main_ad_close).performClick();
        assertEquals(View.GONE, activity.adOverlay.getVisibility());

        // A pause and resume within a minute of the last display keeps the same ad and leaves the
        // overlay hidden.
        controller.pause().resume();
        assertSame(shown, activity.mediumAd);
        assertEquals(View.GONE, activity.adOverlay.getVisibility());

        // 61 seconds is past the one-minute wait counted from lastAdTime, so the next resume loads
        // a new ad, and idling runs its load callback, which shows the overlay again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(shown, activity.mediumAd);
        assertEquals(View.VISIBLE, activity.adOverlay.getVisibility());
        // With the overlay up, back closes only the overlay and does not finish the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.adOverlay.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backShowsALoadedInterstitialOrCloses() {
        // The test clock starts near 0; a device's reads far more than 40 minutes since 1970.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        // withoutOverlay closes the inline overlay so that back reaches the interstitial path.
        TopActivity first = withoutOverlay();
        // No interstitial has loaded yet, so back finishes the activity.
        first.onBackPressed();
        assertTrue(first.isFinishing());
        // While that request is in flight nothing is shown.
        assertFalse(InterstitialManager.getInstance(app).showAd(true));
        // Idling delivers onAdLoaded, so the interstitial is loaded from this point on.
        shadowOf(Looper.getMainLooper()).idle();

        TopActivity second = withoutOverlay();
        // A fresh loaded interstitial is shown on back, and the activity is not finished.
        second.onBackPressed();
        assertFalse(second.isFinishing());

        // A loaded ad older than 40 minutes is reloaded, not shown.
        InterstitialManager.getInstance(app).refreshAd();
        // 41 minutes after the reload, the loaded ad is one minute past the 40-minute limit, so
        // back finishes the third activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(41));
        TopActivity third = withoutOverlay();
        third.onBackPressed();
        assertTrue(third.isFinishing());
    }

    @Test
    public void toolbarIconOpensTheAppWall() {
        TopActivity activity = Robolectric.buildActivity(TopActivity.class).setup().get();
        activity.findViewById(R.id.home_toolbar_icon).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(app.getString(R.string.app_wall_url), intent.getStringExtra("url"));
        assertEquals(app.getString(R.string.app_wall_title), intent.getStringExtra("title"));
    }

    /**
     * Registers an activity named packageName.Main with the given label and a MAIN/LAUNCHER
     * filter, so the launcher query returns it.
     */
    private void install(String packageName, String label) {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * Waits for the app list load queued during setup before returning.
     */
    private static TopActivity start() throws InterruptedException {
        TopActivity activity = Robolectric.buildActivity(TopActivity.class).setup().get();
        drain();
        return activity;
    }

    /**
     * Closes the inline ad overlay shown at start, so that back is not consumed by it.
     */
    private static TopActivity withoutOverlay() {
        TopActivity activity = Robolectric.buildActivity(TopActivity.class).setup().get();
        activity.findViewById(R.id.main_ad_close).performClick();
        return activity;
    }

    /** Waits for the background work queued so far, then runs what it handed to the UI thread. */
    private static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // ThreadUtil runs tasks in order on one thread, so this marker runs only after every
        // earlier task; the ten-second limit fails the test if one of them blocks.
        ThreadUtil.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Restores the interrupt flag instead of dropping it, so the executor thread still sees it.
     */
    private static void await(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns the name field of the latest dialog, or null when no dialog has been shown.
     */
    private static EditText tap(TopActivity activity) {
        activity.onItemClick(activity.appList, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog == null ? null : (EditText) dialog.findViewById(R.id.edit);
    }

    /**
     * Clicks the positive button and then idles the main looper, so the dismissal that follows the
     * click is also handled.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the same package file that the view writes and returns one entry as a string.
     */
    private static String apkEntry(String name) throws IOException {
        try (ZipFile apk = new ZipFile(FilePaths.getApkFile())) {
            return new String(apk.getInputStream(apk.getEntry(name)).readAllBytes(), "ISO-8859-1");
        }
    }
}
