/*
 * Home screen that hands off to other screens. Its own lasting state is limited to a request code
 * and the views and dialogs built in onCreate. Pressing start triggers two independent requests,
 * runtime permissions and overlay access, and onward navigation happens only later, when the
 * permission callback arrives. That callback uses a stored recovery string to choose the next
 * screen. The network-bound links check ConnectivityReceiver at tap time and show a toast when
 * offline. Share has no such check.
 */
package quavatec.lock.screen.animal.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import quavatec.lock.screen.animal.MitUtils.AdsGridServiceUtils.GridAd;
import quavatec.lock.screen.animal.MitUtils.AdsGridServiceUtils.GridAdAdapter;
import quavatec.lock.screen.animal.MitUtils.AdsGridServiceUtils.GridAdsLoader;
import quavatec.lock.screen.animal.MitUtils.AdsGridServiceUtils.GridAdsLoaderAlt;
import quavatec.lock.screen.animal.MitUtils.AdsGridServiceUtils.BackAdsDialog;
import quavatec.lock.screen.animal.MitUtils.AdsGridServiceUtils.TrendingAdsDialog;
import quavatec.lock.screen.animal.MitUtils.AppStoreLinks;
import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.utils.AppConstants;
import quavatec.lock.screen.animal.utils.ConnectivityReceiver;
import quavatec.lock.screen.animal.utils.PreferenceHelper;

/**
 * Home screen. It starts lock setup after permissions are granted and offers rate, share, privacy
 * and more-apps links. Back and Exit show an exit ad dialog, and the ad grid is filled from the
 * GridAdsLoader callback.
 */
public class MainActivity extends RuntimePermissionsActivity implements View.OnClickListener, GridAdsLoader.GridAdsListener, GridAdsLoaderAlt.GridAdsAltListener {

    /**
     * Sent with the overlay settings intent and compared in onActivityResult to recognise the
     * return from that screen.
     */
    public static final int OVERLAY_PERMISSION_REQUEST = 500;
    BackAdsDialog exitAdDialog;
    TrendingAdsDialog hotAppLauncher;
    Activity activity;
    ImageView startButton, hotAppButton, rateUsButton, spareImage;
    LinearLayout shareButton, privacyButton, moreAppsButton, exitButton;
    GridAdsLoaderAlt gridAdsLoaderAlt;
    GridAdsLoader gridAdsLoader;
    ArrayList<GridAd> adItems;
    GridView adsGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        activity = this;
        initViews();
        // Runs on every launch. It is described at its declaration.
        initDateTimeFlag();

        // Created after initViews. onGridAdsLoaded needs both adsGridView and gridAdsLoader.
        gridAdsLoader = new GridAdsLoader(activity);
        exitAdDialog = new BackAdsDialog(activity);
        gridAdsLoaderAlt = new GridAdsLoaderAlt(activity);
        hotAppLauncher = new TrendingAdsDialog(activity);
    }

    @Override
    public void onPermissionGranted(int requestCode) {

        switch (requestCode) {

            // With no recovery value stored under prf_set_forget_password (empty
            // string), the user sets up recovery first; otherwise the user goes straight to
            // settings.
            case PERMISSION_REQUEST:

                if (PreferenceHelper.getString(getApplicationContext(), "prf_set_forget_password", "").length() == 0) {
                    startActivity(new Intent(getApplicationContext(), ForgetPwdRecoveryActivity.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                }
                break;
        }
    }

    /**
     * A denial is ignored, so the user stays here and can press start again to repeat the request.
     */
    @Override
    public void onPermissionDenied(int requestCode) {
    }

    /* Initial Views */
    private void initViews() {
        startButton = (ImageView) findViewById(R.id.btn_Start);
        adsGridView = (GridView) findViewById(R.id.ads_gridview);
        hotAppButton = (ImageView) findViewById(R.id.btn_hotapp);
        rateUsButton = (ImageView) findViewById(R.id.btn_Rate_US);
        shareButton = (LinearLayout) findViewById(R.id.btn_share);
        privacyButton = (LinearLayout) findViewById(R.id.btn_Privacy_Policy);
        moreAppsButton = (LinearLayout) findViewById(R.id.btn_More_App);
        exitButton = (LinearLayout) findViewById(R.id.btn_Exit_App);

        startButton.setOnClickListener(this);
        rateUsButton.setOnClickListener(this);
        hotAppButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    private void initDateTimeFlag() {

        // The flag is true after every launch. The check only skips the write when it is already
        // set.
        if (PreferenceHelper.getBoolean(getApplicationContext(), "prf_is_set_datetime", false) == false) {
            PreferenceHelper.putBoolean(getApplicationContext(), "prf_is_set_datetime", true);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_Start:
                // Both requests start from the same tap. The overlay screen opens only on API 23
                // or higher when access is missing. Navigation onward happens in
                // onPermissionGranted, not here.
                requestAppPermissions();
                requestOverlayPermission();
                break;

            case R.id.btn_Rate_US:
                // Connectivity is checked once, at tap time. When offline, only a toast is shown
                // and no store link is opened.
                if (ConnectivityReceiver.isConnected()) {
                    AppStoreLinks.rateApp(activity);
                } else {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_hotapp:
                // Created in onCreate before any click can arrive, so this check only matters if
                // the field is cleared elsewhere.
                if (hotAppLauncher != null) {
                    hotAppLauncher.show();
                }
                break;

            case R.id.btn_share:

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/*");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.CREATED_VIA_TEXT);
                try {
                    startActivity(Intent.createChooser(sharingIntent, "Share App"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btn_Privacy_Policy:

                if (ConnectivityReceiver.isConnected()) {
                    // The URL comes from string resources, so it can be changed without touching
                    // this code.
                    String url = getString(R.string.privacy_url);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_More_App:

                if (ConnectivityReceiver.isConnected()) {
                    AppStoreLinks.openMoreApps(activity);
                } else {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_Exit_App:

                if (exitAdDialog != null) {
                    exitAdDialog.show();
                }

                break;
        }

    }

    @SuppressLint("NewApi")
    public void requestOverlayPermission() {

        // Below API 23, overlay access is granted at install time, so nothing is requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                // The package: URI opens this app's own page in the overlay settings rather than
                // the list of all apps.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST);
            }
        }

    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the overlay request code is examined. Results for any other code pass through
        // untouched.
        if (requestCode == OVERLAY_PERMISSION_REQUEST) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {

                } else {

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (exitAdDialog != null) {
            exitAdDialog.show();
        }
    }

    @Override
    public void onAdsLoaded(final ArrayList<GridAd> ads) {
        // Only stored here. The grid is filled from onGridAdsLoaded.
        this.adItems = ads;
    }

    @Override
    public void onGridAdsLoaded(final ArrayList<GridAd> ads) {

        // A null list leaves the grid as it was. An empty list still makes the grid visible, with
        // no items in it.
        if (ads != null) {
            adsGridView.setVisibility(View.VISIBLE);
            adsGridView.setAdapter(new GridAdAdapter(activity, R.layout.ads_griditem, ads));
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same list given to the adapter, so the package
                    // matches the tapped cell. The click is reported before the store page opens.
                    String pkg = ads.get(position).getPackageName();
                    gridAdsLoader.reportClick(pkg);
                    AppStoreLinks.openAppInStore(activity, pkg);

                }
            });

        }
    }

}
