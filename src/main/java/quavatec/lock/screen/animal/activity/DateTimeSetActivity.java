/*
 * Settings screen for the lock screen's date and time display: a switch toggles it, a dialog picks
 * its font and a color wheel picks its color, each saved straight to PreferenceHelper under fixed
 * keys. onCreate starts the ad SDK and splash counter first, then binds views, restores the switch
 * and defaults, and loads ads last. Leaving through the back button or system back tries an AdMob
 * interstitial and otherwise falls back to StartApp ads. Counters in RewardPrefs decide which
 * StartApp ad is shown.
 */
package quavatec.lock.screen.animal.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.flask.colorpicker.OnColorSelectedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;

import quavatec.lock.screen.animal.MitUtils.RewardPrefs;
import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.adapter.FontListAdapter;
import quavatec.lock.screen.animal.utils.AppConstants;
import quavatec.lock.screen.animal.utils.PreferenceHelper;

public class DateTimeSetActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Same object as this; kept so anonymous listeners can pass the activity to the ad SDKs and
     * RewardPrefs.
     */
    Activity activity;
    // Ads declaration
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    NativeExpressAdView nativeAd;
    StartAppAd startAppAd;
    RelativeLayout fontLayout;
    RelativeLayout colorLayout;
    ImageView colorPreview;
    ImageView backButton;
    private SwitchCompat lockSwitch = null;
    private TextView statusText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_date_time_theme_set);
        activity = this;
        // Ads initialization
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        startAppAd = new StartAppAd(activity);
        // Runs after disableSplash and before any view or ad setup; it only updates splash
        // counters.
        updateAdCounter();
        // Built before loadAds, which passes this one request to both the native and the
        // interstitial ad.
        adRequest = new AdRequest.Builder().build();
        // Must run before setupLockSwitch and loadAds, which use the views it looks up.
        initViews();
        setupLockSwitch();
        loadAds();
    }

    public void initViews()
    {
        nativeAd = (NativeExpressAdView) findViewById(R.id.native_adsview);
        fontLayout = (RelativeLayout) findViewById(R.id.rel_DateTimeFont);
        lockSwitch = (SwitchCompat) findViewById(R.id.switch_LockDateTime);
        statusText = (TextView) findViewById(R.id.txt_DateTimeLockStatus);
        colorLayout = (RelativeLayout) findViewById(R.id.rel_SetColor);
        colorPreview = (ImageView) findViewById(R.id.img_SelColor);
        backButton = (ImageView) findViewById(R.id.btn_back);
        fontLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }


    public void setupLockSwitch() {
        // The switch is restored before its listener is attached, so this initial setChecked does
        // not fire the listener and write the preference back.
        if (PreferenceHelper.getBoolean(getApplicationContext(), "prf_is_set_datetime", false)) {
            lockSwitch.setChecked(true);
            statusText.setText("Current Status : ON");
        } else {
            lockSwitch.setChecked(false);
            statusText.setText("Current Status : OFF");

        }
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceHelper.putBoolean(getApplicationContext(), "prf_is_set_datetime", true);
                    statusText.setText("Current Status : ON");
                } else {
                    PreferenceHelper.putBoolean(getApplicationContext(), "prf_is_set_datetime", false);
                    statusText.setText("Current Status : OFF");
                }
            }
        });
        // Also stores the white color and first-font defaults on first launch, before the user
        // opens either picker.
        applyColor();
        ensureDefaultFont();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                showInterstitial();
                finish();
                break;
            case R.id.rel_DateTimeFont:
                showFontDialog();
                break;
            case R.id.rel_SetColor:
                showColorPicker();
                break;
        }
    }

    private void showFontDialog() {
        try
        {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_sel_font);
            ListView fontListView = (ListView) dialog.findViewById(R.id.lvFont);
            final FontListAdapter fontListAdapter = new FontListAdapter(this,AppConstants.FONT_PATHS);

            fontListView.setAdapter(fontListAdapter);
            fontListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter is built from the same FONT_PATHS array, so the clicked row
                    // index is also the index of the path stored; the preference holds the path
                    // itself, not the index.
                    PreferenceHelper.putString(getApplicationContext(),"prf_set_date_font_name",AppConstants.FONT_PATHS[position]);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void showColorPicker()
    {
        try {
            ColorPickerDialogBuilder.with(this)
                    .setTitle("Choose color")
                    .initialColor(PreferenceHelper.getInt(getApplicationContext(),"prf_set_color_code",0))
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .showLightnessSlider(false)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int color) {
                        }
                    })
                    .setPositiveButton("OK", new com.flask.colorpicker.builder.ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int color, Integer[] allColors)
                        {
                            PreferenceHelper.putInt(getApplicationContext(),"prf_set_color_code",color);
                            // Updates the preview square at once with the confirmed color.
                            applyColor();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .build().show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void applyColor()
    {
        try
        {
            // 0 is treated as unset and replaced with Color.WHITE, so a stored 0 (fully
            // transparent black) never stays; a fresh install therefore shows a white preview.
            if(PreferenceHelper.getInt(getApplicationContext(),"prf_set_color_code",0)==0)
            {
                PreferenceHelper.putInt(getApplicationContext(),"prf_set_color_code",Color.WHITE);
            }
            colorPreview.setBackgroundColor(PreferenceHelper.getInt(getApplicationContext(),"prf_set_color_code",0));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen as well as from onCreate, so the color and font
        // defaults are restored if the stored values were reset.
        applyColor();
        ensureDefaultFont();
    }

    private void ensureDefaultFont() {
        try {
            // An empty name, which is also what getString returns when the key is missing, is
            // replaced by FONT_PATHS[0].
            if (PreferenceHelper.getString(getApplicationContext(), "prf_set_date_font_name", "").equals(""))
                PreferenceHelper.putString(getApplicationContext(), "prf_set_date_font_name", AppConstants.FONT_PATHS[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitial();
        finish();
    }

    private void loadAds() {
        // The isAdVisible resource gates all ad work; interstitialAd is only created inside this
        // branch, and showInterstitial checks the same flag before touching it.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            // Load Ads
            nativeAd.loadAd(adRequest);
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // The native ad slot is hidden on failure and made visible only once an ad
                    // arrives.
                    nativeAd.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    nativeAd.setVisibility(View.VISIBLE);
                }
            });
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLoaded() {
                }
            });
        }
    }

    private void updateAdCounter() {
        // The splash cycle runs only while MitSplash, the count of StartApp fallback ads since the
        // last AdMob interstitial, is below 10.
        if (RewardPrefs.getMitSplash(activity) < 10) {
            // Cycles Splash from 0 up to splashLimit and back: with a limit of 3 it reads 0, 1, 2,
            // 3 on successive launches, and the next launch resets it to 0.
            if (RewardPrefs.getSplash(activity) == RewardPrefs.splashLimit) {
                RewardPrefs.setSplash(activity, 0);
            } else {
                StartAppAd.disableSplash();
                RewardPrefs.setSplash(activity, RewardPrefs.getSplash(activity) + 1);
            }
        }
    }

    public void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitialAd.isLoaded()) {
                // A loaded interstitial is shown on both branches; RewardG counts those shows and
                // wraps to 0 once it equals rewardLimit, and MitSplash is zeroed either way.
                if (RewardPrefs.getRewardG(activity) == RewardPrefs.rewardLimit) {
                    RewardPrefs.setMitSplash(activity, 0);
                    RewardPrefs.setRewardG(activity, 0);
                    interstitialAd.show();
                } else {
                    interstitialAd.show();
                    RewardPrefs.setMitSplash(activity, 0);
                    RewardPrefs.setRewardG(activity, RewardPrefs.getRewardG(activity) + 1);
                }
            } else {
                // Fallback path: when RewardCount equals rewardStep a rewarded video is shown
                // instead; with a step of 3, counts 0, 1 and 2 show StartApp ads and the next
                // fallback shows the video.
                if (RewardPrefs.getRewardCount(activity) == RewardPrefs.rewardStep) {
                    showRewardedAd();
                } else {
                    startAppAd.loadAd(new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad adInfo) {
                            startAppAd.showAd();
                            // Counters advance only when an ad is actually received, so failed
                            // loads leave them unchanged.
                            RewardPrefs.setRewardCount(activity, RewardPrefs.getRewardCount(activity) + 1);
                            RewardPrefs.setMitSplash(activity, RewardPrefs.getMitSplash(activity) + 1);
                        }

                        @Override
                        public void onFailedToReceiveAd(Ad adInfo) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Video completion is ignored; the reset below happens as soon as the video is received,
     * whether or not it is watched.
     */
    private void showRewardedAd() {
        final StartAppAd rewardedVideo = new StartAppAd(activity);
        rewardedVideo.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {

            }

        });
        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {
            @Override
            public void onReceiveAd(Ad adInfo) {
                rewardedVideo.showAd();
                // Resets the step counter so the StartApp fallback cycle starts over from 0.
                RewardPrefs.setRewardCount(activity, 0);
            }

            @Override
            public void onFailedToReceiveAd(Ad adInfo) {
            }
        });
    }

}
