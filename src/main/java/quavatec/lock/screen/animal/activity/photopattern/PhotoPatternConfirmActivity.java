/*
 * Second step of setting the photo pattern: the user redraws the pattern that
 * PhotoPatternLockActivity passed as "STR_PATTERN". A case-insensitive match writes preferences
 * that enable the photo pattern lock and clear the flags of the other lock types, saves the
 * pattern string, tries to show an ad and closes. A mismatch only shows a toast, so the user can
 * retry. At creation the activity also starts the StartApp SDK, updates a splash counter and
 * begins loading an interstitial, so that showAdIfReady can pick an ad on exit based on counters
 * kept in RewardPrefs.
 */
package quavatec.lock.screen.animal.activity.photopattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import quavatec.lock.screen.animal.MitUtils.RewardPrefs;
import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.utils.BackgroundBuilder;
import quavatec.lock.screen.animal.utils.PhotoLock9View;
import quavatec.lock.screen.animal.utils.PreferenceHelper;

public class PhotoPatternConfirmActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backgroundImage;
    ImageView backButton;
    TextView resetPatternText;
    PhotoLock9View lockView;
    Activity activity;
    BackgroundBuilder photoHelper;
    int screenWidth, screenHeight;
    String expectedPattern;

    com.google.android.gms.ads.InterstitialAd interstitialAd;
    com.google.android.gms.ads.AdRequest adRequest;
    com.startapp.android.publish.adsCommon.StartAppAd startAppAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_pattern_confirm);

        activity = this;

        // StartApp is set up before any ad object is created. Its splash is disabled here and
        // again in updateAdCounter.
        com.startapp.android.publish.adsCommon.StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", true);
        com.startapp.android.publish.adsCommon.StartAppAd.disableSplash();
        startAppAd = new com.startapp.android.publish.adsCommon.StartAppAd(activity);
        updateAdCounter();

        adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        // Loading starts at creation so the interstitial has time to finish loading before the
        // user leaves.
        loadInterstitialAd();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        photoHelper = new BackgroundBuilder(activity);

        bindViews();
        setupLockView();
    }

    private void bindViews() {
        backgroundImage = findViewById(R.id.img_PhotoPatternLockSet_Background);
        backButton = findViewById(R.id.btn_back);
        resetPatternText = findViewById(R.id.txt_PhotoResetPattern);
        lockView = findViewById(R.id.lock_9_view);

        resetPatternText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void setupLockView() {
        backgroundImage.setImageBitmap(photoHelper.createBackground());
        try {
            PreferenceHelper.preferencesLoaded = true;
            // The pattern to confirm comes only from the intent extra written by
            // PhotoPatternLockActivity.
            expectedPattern = getIntent().getStringExtra("STR_PATTERN");

            lockView.setCallBack(new PhotoLock9View.PatternCallback() {
                @Override
                public void onPatternEntered(String password) {
                    // Comparison ignores case. The entered string is saved as the pattern only on
                    // a match.
                    if (expectedPattern.equalsIgnoreCase(password)) {
                        // Make the photo pattern the only active lock type
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_pin", true);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_photo_pattern_lock", true);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_shape_pattern_lock", false);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_button_pattern_lock", false);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_regular_pin_lock", false);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_round_shape_pin_lock", false);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_is_set_shape_pin_lock", false);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_is_set_button_pin_lock", false);
                        PreferenceHelper.putBoolean(getApplicationContext(),"prf_set_polygon_shape_pin_lock",false);
                        PreferenceHelper.putBoolean(getApplicationContext(),"prf_pin_lock_photo",false);
                        PreferenceHelper.putString(getApplicationContext(), "prf_photo_pattern_style", password);
                        // The ad is requested before finish() so it is shown as the activity
                        // closes.
                        showAdIfReady();
                        finish();
                        Toast.makeText(getApplicationContext(), "Set pattern successfully ", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Pattern not matched. Try again", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                showAdIfReady();
                finish();
                break;
            case R.id.txt_PhotoResetPattern:
                // Resetting starts the drawing step over, and this confirm screen is discarded.
                startActivity(new Intent(getApplicationContext(), PhotoPatternLockActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showAdIfReady();
        finish();
    }

    private void loadInterstitialAd() {
        // The interstitial is created only when isAdVisible is true. showAdIfReady checks the same
        // flag before touching it.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));

            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }
            });
        }
    }

    private void updateAdCounter() {
        // Runs only while the MitSplash count, which the StartApp branch of showAdIfReady
        // increments and the interstitial branch resets, is below 10. The splash counter counts up
        // by one per creation and wraps to 0 on the call after it equals splashLimit.
        if (RewardPrefs.getMitSplash(activity) < 10) {
            if (RewardPrefs.getSplash(activity) == RewardPrefs.splashLimit) {
                RewardPrefs.setSplash(activity, 0);

            } else {
                com.startapp.android.publish.adsCommon.StartAppAd.disableSplash();
                RewardPrefs.setSplash(activity, RewardPrefs.getSplash(activity) + 1);
            }
        }
    }

    // Shows the AdMob interstitial if loaded, otherwise falls back to StartApp ads
    public void showAdIfReady() {
        // A loaded interstitial is always shown and always resets MitSplash to 0. RewardG counts
        // interstitials, going back to 0 once it equals rewardLimit. With no interstitial, the
        // rewarded video is used when RewardCount equals rewardStep; otherwise a StartApp ad is
        // loaded, shown on receipt and counted in both RewardCount and MitSplash.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitialAd.isLoaded()) {
                if (RewardPrefs.getRewardG(activity) == RewardPrefs.rewardLimit) {
                    RewardPrefs.setMitSplash(activity, 0);
                    RewardPrefs.setRewardG(activity, 0);
                    interstitialAd.show();
                } else {
                    interstitialAd.show();
                    RewardPrefs.setMitSplash(activity, 0);
                    int rCO = RewardPrefs.getRewardG(activity);
                    RewardPrefs.setRewardG(activity, (rCO + 1));
                }

            } else if (RewardPrefs.getRewardCount(activity) == RewardPrefs.rewardStep) {
                showRewardedAd();
            } else {
                startAppAd.loadAd(new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {
                    @Override
                    public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                        startAppAd.showAd();
                        RewardPrefs.setRewardCount(activity, RewardPrefs.getRewardCount(activity) + 1);
                        RewardPrefs.setMitSplash(activity, RewardPrefs.getMitSplash(activity) + 1);
                    }

                    @Override
                    public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

                    }
                });


            }
        }
    }

    /**
     * A new StartApp ad object is made for each call and loaded in rewarded-video mode.
     * RewardCount goes back to 0 only once the ad is received, so a failed load leaves it at
     * rewardStep and the next exit tries the video again.
     */
    private void showRewardedAd() {
        final com.startapp.android.publish.adsCommon.StartAppAd ad = new com.startapp.android.publish.adsCommon.StartAppAd(activity);
        ad.setVideoListener(new com.startapp.android.publish.adsCommon.VideoListener() {
            @Override
            public void onVideoCompleted() {

            }
        });
        ad.loadAd(com.startapp.android.publish.adsCommon.StartAppAd.AdMode.REWARDED_VIDEO, new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {

            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad inAdInfo) {
                ad.showAd();
                RewardPrefs.setRewardCount(activity, 0);
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad inAdInfo) {

            }

        });

    }

}
