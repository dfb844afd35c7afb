/*
 * Second step of pattern setup: compares a newly drawn pattern with the one passed in the
 * STR_PATTERN extra by PatternLockSetActivity. On a match it sets prf_set_pin and
 * prf_set_shape_pattern_lock to true, sets six other lock flags to false, saves the pattern
 * string, shows an ad and closes. On a mismatch it only shows a toast. Ads are chosen from
 * RewardPrefs counters that updateLaunchCount and showAd move forward, picking between an AdMob
 * interstitial, a StartApp rewarded video and a StartApp standard ad.
 */
package quavatec.lock.screen.animal.activity.shapepattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import quavatec.lock.screen.animal.MitUtils.RewardPrefs;
import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.utils.BackgroundBuilder;
import quavatec.lock.screen.animal.utils.Lock9View;
import quavatec.lock.screen.animal.utils.PreferenceHelper;

public class PatternLockConfirmActivity extends Activity implements View.OnClickListener{

    private static final String TAG = "ConfirmPatternActivity_";
    Activity activity;
    BackgroundBuilder backgroundLoader;
    ImageView backgroundImage;
    ImageView backButton;
    TextView resetPatternText;
    Lock9View patternView;
    /**
     * Precondition: this activity must be started with the STR_PATTERN extra, because the pattern
     * callback calls equalsIgnoreCase on this value.
     */
    String savedPattern;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    StartAppAd startAppAd;
    int screenWidth;
    int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pattern_lock_confirm);
        activity = this;
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        // StartApp is initialised before this object is created and before updateLaunchCount runs,
        // since that method may call StartApp again.
        startAppAd = new StartAppAd(activity);
        updateLaunchCount();
        // The request must exist before loadInterstitial, which passes it to loadAd.
        adRequest = new AdRequest.Builder().build();
        loadInterstitial();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        backgroundLoader = new BackgroundBuilder(this);
        bindViews();
        setupPatternConfirm();
    }

    private void bindViews() {
        backgroundImage = findViewById(R.id.img_PatternLockSet_Background);
        backButton = findViewById(R.id.btn_back);
        resetPatternText = findViewById(R.id.txt_ResetPattern);
        patternView = findViewById(R.id.lock_9_view);
        resetPatternText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void setupPatternConfirm() {
        backgroundImage.setImageBitmap(backgroundLoader.createBackground());
        try {
            PreferenceHelper.preferencesLoaded = true;
            savedPattern = getIntent().getStringExtra("STR_PATTERN");
            // The try covers only registering the callback. Exceptions thrown later inside
            // onPatternEntered are not caught by it.
            patternView.setCallBack(new Lock9View.PatternCallback() {
                @Override
                public void onPatternEntered(String pattern) {
                    // Letter case is ignored, so two pattern strings that differ only in case
                    // count as a match.
                    if (savedPattern.equalsIgnoreCase(pattern)) {
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_pin", true);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_shape_pattern_lock", true);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_button_pattern_lock", false);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_photo_pattern_lock", false);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_regular_pin_lock", false);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_round_shape_pin_lock", false);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_polygon_shape_pin_lock", false);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_pin_lock_photo", false);
                        // Stores the pattern just drawn, which equals savedPattern apart from
                        // case.
                        PreferenceHelper.putString(getApplicationContext(), "prf_shape_pattern_style", pattern);
                        // The ad is requested before finish. The toast uses the application
                        // context, so it still appears after the activity closes.
                        showAd();
                        finish();
                        Toast.makeText(getApplicationContext(), "Set Pattern Successfully ", Toast.LENGTH_SHORT).show();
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
    public void onClick(View view) {
        switch (view.getId()) {
            // Back shows an ad and closes without saving, so none of the lock flags change.
            case R.id.btn_back:
                showAd();
                finish();
                break;
            // Reset drops the pending pattern and starts the first step again.
            case R.id.txt_ResetPattern:
                startActivity(new Intent(getApplicationContext(), PatternLockSetActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showAd();
        finish();
    }

    private void loadInterstitial() {
        // When isAdVisible is false the interstitial is never created. showAd checks the same flag
        // first, so it never reaches the null field.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            });
        }
    }

    /**
     * Works only while MitSplash is below 10. Splash then counts up by one per call until it
     * equals splashLimit, and the next call sets it back to 0. For example, if splashLimit were 3,
     * successive launches would give 1, 2, 3, 0. MitSplash goes up in onReceiveAd and back to 0
     * when the interstitial is shown.
     */
    private void updateLaunchCount() {
        if (RewardPrefs.getMitSplash(activity) < 10) {
            if (RewardPrefs.getSplash(activity) == RewardPrefs.splashLimit) {
                RewardPrefs.setSplash(activity, 0);
            } else {
                StartAppAd.disableSplash();
                RewardPrefs.setSplash(activity, (RewardPrefs.getSplash(activity)) + 1);
            }
        }
    }

    /**
     * When the interstitial is loaded it is shown, MitSplash is reset, and RewardG counts up to
     * rewardLimit before returning to 0. Otherwise a rewarded video is tried when RewardCount
     * equals rewardStep. Failing both, a StartApp ad is loaded and both counters rise only inside
     * onReceiveAd.
     */
    public void showAd() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitialAd.isLoaded()) {
                // Both branches show the interstitial and set MitSplash to 0. They differ only in
                // whether RewardG wraps to 0 or goes up by one.
                if (RewardPrefs.getRewardG(activity) == RewardPrefs.rewardLimit) {
                    RewardPrefs.setMitSplash(activity, 0);
                    RewardPrefs.setRewardG(activity, 0);
                    interstitialAd.show();
                    } else {
                        interstitialAd.show();
                        RewardPrefs.setMitSplash(activity, 0);
                        RewardPrefs.setRewardG(activity, (RewardPrefs.getRewardG(activity)) + 1);
                    }
                } else {
                    // RewardCount rises by one per StartApp ad, so it reaches rewardStep exactly.
                    // For example, with a step of 3, counts 0, 1 and 2 give standard ads and 3
                    // tries the video. If the video fails to load, the count stays at rewardStep
                    // and the next call tries the video again.
                    if (RewardPrefs.getRewardCount(activity) == RewardPrefs.rewardStep) {
                        showRewardedAd();
                    } else {
                        startAppAd.loadAd(new AdEventListener() {
                            @Override
                            public void onReceiveAd(Ad arg) {
                                startAppAd.showAd();
                                RewardPrefs.setRewardCount(activity, (RewardPrefs.getRewardCount(activity)) + 1);
                                RewardPrefs.setMitSplash(activity, (RewardPrefs.getMitSplash(activity)) + 1);
                            }

                            @Override
                            public void onFailedToReceiveAd(Ad arg) {

                            }
                        });
                    }
                }
            }
        }

    /**
     * RewardCount returns to 0 in onReceiveAd, which restarts the rewardStep cycle in showAd.
     */
    private void showRewardedAd() {
        // A new StartAppAd is made for each rewarded attempt, separate from the startAppAd field
        // used for standard ads.
        final StartAppAd rewardedVideo = new StartAppAd(activity);
        // Completion does nothing; the counter is reset when the video loads, not when it is
        // watched.
        rewardedVideo.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
            }
        });
        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                rewardedVideo.showAd();
                RewardPrefs.setRewardCount(activity, 0);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
            }
        });
    }
}
