/*
 * Home screen listing apps that can be cloned. onCreate attaches an AppListAdapter, hands an
 * InitTask to ThreadUtil, requests the required permissions and loads a banner. onResume reloads a
 * medium-rectangle ad unless one was marked shown within the last minute. Tapping a row picks an
 * uninstalled package name "com.showapps.part<n>", stores the next counter in shared preferences
 * and opens a rename dialog over the CreatePrivateAppView preview. Back first hides the ad
 * overlay, then tries an interstitial, and leaves the screen only when no interstitial was shown.
 */
package com.mivavik.multi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivavik.multi.storage.PackageChecker;
import com.mivavik.multi.util.Navigator;
import com.mivavik.multi.util.PermissionUtil;
import com.mivavik.multi.util.Permissions;
import com.mivavik.multi.util.ThreadUtil;
import com.mivavik.multi.view.CreatePrivateAppView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.parallelspace.multipelaccounts.dualspace_clone.R;

public class TopActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    AdView mediumAd;
    ListView appList;
    View loadingView;
    AppListAdapter adapter;
    private ImageView toolbarIcon;

    CreatePrivateAppView createAppView;

    AppInfo selectedApp;
    String newAppName;
    String newPackageName;

    /**
     * adShown and lastAdTime together decide in onResume whether the medium-rectangle ad is
     * rebuilt.
     */
    boolean adShown = false;
    long lastAdTime;
    View adOverlay;
    ViewGroup adNativeBanner;
    ViewGroup bannerAdContainer;
    View adCloseButton;

    /**
     * Static so the separate ad listener classes can set the flag on this activity; the result is
     * always true.
     */
    static boolean markAdShown(TopActivity activity, boolean shown) {
        activity.adShown = true;
        return true;
    }

    // Inflates the ad overlay from its stub on first use.
    static void inflateAdOverlay(TopActivity activity) {
        // Only the first call inflates the stub, and later calls see adOverlay set and skip it.
        // This matters because a ViewStub can be inflated just once and then leaves the view
        // hierarchy.
        if (activity.adOverlay == null) {
            activity.adOverlay = ((ViewStub) activity.findViewById(R.id.main_ad_stub)).inflate();
            activity.adOverlay.setVisibility(View.INVISIBLE);
            activity.adNativeBanner = activity.adOverlay.findViewById(R.id.main_native_banner);
            activity.adCloseButton = activity.findViewById(R.id.main_ad_close);
            // onClick recognises this button by reference comparison with adCloseButton.
            activity.adCloseButton.setOnClickListener(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);

        appList = findViewById(R.id.home_app_list);
        adapter = new AppListAdapter(this);
        appList.setAdapter(adapter);
        appList.setOnItemClickListener(this);
        loadingView = findViewById(R.id.home_loading_lockapp);
        createAppView = findViewById(R.id.create_app_root);
        createAppView.setVisibility(View.INVISIBLE);

        toolbarIcon = findViewById(R.id.home_toolbar_icon);
        toolbarIcon.setOnClickListener(this);

        bannerAdContainer = findViewById(R.id.home_banner_ad);

        ThreadUtil.execute(new InitTask(this));

        if (!PermissionUtil.hasPermissions(this, Permissions.REQUIRED)) {
            requestPermissions(Permissions.REQUIRED);
        }

        adShown = false;
        lastAdTime = 0;
        AdView banner = new AdView(this);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId("YOUR_AD_UNIT_ID");
        banner.setAdListener(new BannerAdListener(this, banner));
        AdRequest request = new AdRequest.Builder().build();
        banner.loadAd(request);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Example: with lastAdTime at 100,000 ms, resumes keep adShown true until the clock passes
        // 160,000 ms. A lastAdTime of 0 means no timestamp, so time never clears the flag.
        // Math.abs also clears it when the clock has moved back by more than a minute.
        if (lastAdTime > 0 && Math.abs(System.currentTimeMillis() - lastAdTime) > 60000) {
            adShown = false;
        }
        if (!adShown) {
            // The previous AdView is destroyed before it is replaced, and onDestroy does the same
            // for the last one.
            if (mediumAd != null) mediumAd.destroy();
            mediumAd = new AdView(this);
            mediumAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
            mediumAd.setAdUnitId("YOUR_AD_UNIT_ID");
            mediumAd.setAdListener(new InlineAdListener(this));
            AdRequest request = new AdRequest.Builder().build();
            mediumAd.loadAd(request);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mediumAd != null) mediumAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!PermissionUtil.hasPermissions(this, Permissions.REQUIRED)) {
            requestPermissions(Permissions.REQUIRED);
            return;
        }
        // Taps are ignored while the preview reports that a clone is still being created.
        if (createAppView.isCreating()) { //wait other app
            return;
        }
        selectedApp = (AppInfo) this.adapter.getItem(position);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Counter keyed by the source package name plus "create_count", defaulting to 1. Example:
        // on a first tap with part1 not installed, index is 1, the package is
        // "com.showapps.part1", the name is label + "1", and 2 is stored. If part1 and part2 are
        // installed, the loop stops at 3 and 4 is stored.
        int index = prefs.getInt(selectedApp.packageName + "create_count", 1);
        newPackageName = "com.showapps.part" + index;
        while (PackageChecker.isInstalled(newPackageName, this)) {
            index++;
            newPackageName = "com.showapps.part" + index;
        }
        newAppName = selectedApp.label + index;
        // Stores one past the chosen index so the next tap starts probing there. The counter is
        // per source app while the package names are shared by all apps, which is why the
        // installed check above is needed.
        prefs.edit().putInt(selectedApp.packageName + "create_count", 1 + index).apply();
        this.showRenameDialog();
    }

    private void showRenameDialog() {
        // The preview is shown before the dialog, so it stays visible behind it with the proposed
        // name and icon.
        createAppView.setCreateAppModel(newAppName, selectedApp.icon);
        createAppView.setVisibility(View.VISIBLE);
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_edit, null);
        EditText editView = root.findViewById(R.id.edit);
        editView.setText(newAppName);
        try {
            // Puts the cursor after the proposed name; any exception is swallowed so the dialog
            // still opens.
            editView.setSelection(newAppName.length());
        } catch (Throwable ignored) {

        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(root);
        builder.setTitle(getString(R.string.change_name_title));
        builder.setPositiveButton(getString(R.string.dialog_ok), new RenameClickListener(this));
        AlertDialog dialog = builder.show();
        // The OK button and any dismissal go to separate listener objects holding this activity,
        // and the dismiss listener also receives editView.
        dialog.setOnDismissListener(new RenameDismissListener(this, editView));
    }

    @Override
    public void onBackPressed() {
        if (adOverlay != null && adOverlay.getVisibility() == View.VISIBLE) {
            adOverlay.setVisibility(View.GONE);
            return;
        }
        // showAd returns false while a request is in flight, when it has just started a reload, or
        // when no ad is ready; in each case the default back handling runs.
        if (!InterstitialManager.getInstance(this.getApplication()).showAd(true)) {
            super.onBackPressed();
        }
    }

    private void requestPermissions(String... permissions) {
        try {
            // Uses request code 123 with an empty rationale; any failure is ignored, and
            // onItemClick asks again on the next tap.
            PermissionUtil.requestPermissions(this, "", 123, permissions);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        // adCloseButton is null until the overlay is inflated, so before that every click,
        // including the toolbar icon's, goes to Navigator.open.
        if (view == adCloseButton) {
            adOverlay.setVisibility(View.GONE);
            return;
        }
        Navigator.open(this);
    }

}
