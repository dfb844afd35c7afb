/*
 * Second step of setting a button pattern: the user draws again the pattern passed in the
 * "STR_PATTERN" extra. On a match, the pattern is saved and the button pattern is marked as the
 * active lock type in preferences. onCreate sets up the StartApp SDK, updates the splash counters,
 * starts loading an interstitial when the isAdVisible resource is true, then draws the background
 * and wires the lock view. A match, the back icon and system back all call showAdIfReady. That
 * method shows the interstitial if it has loaded, and otherwise falls back to a StartApp ad or a
 * rewarded video, chosen by counters in RewardPrefs. Reset goes back to ButtonPatternSetActivity.
 */
package quavatec.lock.screen.animal.activity.buttonpattern;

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
import quavatec.lock.screen.animal.utils.Button9LockView;
import quavatec.lock.screen.animal.utils.PreferenceHelper;

// Confirm pattern lock class
public class ButtonPatternLockConfirmActivity extends AppCompatActivity implements View.OnClickListener{

    // text views
    TextView resetPatternText;

    // image views
    ImageView backgroundImage;

    // app activity
    Activity activity;

    // background helper
    BackgroundBuilder backgroundHelper;

    // integers
    int screenWidth, screenHeight;

    // String
    String pattern;

    //button view
    ImageView backButton;

    // 9 LOCKVIEW
    Button9LockView patternLockView;

    /**
     * Created only when isAdVisible is true. showAdIfReady checks the same flag before it uses
     * this field.
     */
    InterstitialAd interstitialAd;
    /**
     * Must be built before loadInterstitialAd runs, because that method passes it to loadAd.
     */
    AdRequest adRequest;

    /**
     * Used for the non-rewarded StartApp fallback. showRewardedAd makes its own instance instead.
     */
    StartAppAd startAppAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // making screen full
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // setting layout
        setContentView(R.layout.activity_button_pattern_lock_confirm);

        // creating object for activity
        activity = this;

        // Runs before any StartAppAd is created and before updateAdCounter, which may call
        // disableSplash again.
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();

        //ad instance
        startAppAd = new StartAppAd(activity);

        updateAdCounter();

        adRequest = new AdRequest.Builder().build();

        // admob
        loadInterstitialAd();

        // Finding screen width and height of device
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // creating object for background helper class
        backgroundHelper = new BackgroundBuilder(activity);

        // method for find views by id
        findViews();

        // method to set up pattern lock
        setupPatternLock();
    }


    // Find all view by id
    private void findViews() {

        backgroundImage = (ImageView) findViewById(R.id.img_ButtonPatternLockSet_Background);
        backButton = (ImageView) findViewById(R.id.btn_back);
        resetPatternText = (TextView) findViewById(R.id.txt_ButtonResetPattern);
        patternLockView = (Button9LockView) findViewById(R.id.lock_9_view);

        resetPatternText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void setupPatternLock() {
        backgroundImage.setImageBitmap(backgroundHelper.createBackground());

        try {
            PreferenceHelper.preferencesLoaded = true;

            // The first pattern, passed in by ButtonPatternSetActivity.
            pattern = getIntent().getStringExtra("STR_PATTERN");

            // comparing the confirmed pattern with the first entry
            patternLockView.setCallBack(new Button9LockView.ButtonPatternCallback() {
                @Override
                public void onPatternEntered(String s) {
                    // The check ignores case. It compares the stored string with the one
                    // Button9LockView reports for this attempt.
                    if (pattern.equalsIgnoreCase(s)) {
                        // Marks a lock as set and selects the button pattern, clears the six other
                        // lock-type flags, then stores the pattern string itself.
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_pin", true);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_button_pattern_lock", true);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_shape_pattern_lock", false);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_photo_pattern_lock", false);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_regular_pin_lock", false);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_round_shape_pin_lock", false);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_polygon_shape_pin_lock", false);
                        PreferenceHelper.putBoolean(getApplicationContext(), "prf_pin_lock_photo", false);
                        PreferenceHelper.putString(getApplicationContext(), "prf_button_pattern_style", s);

                        // The ad is requested before finish. The toast uses the application
                        // context, so it still shows after the activity closes.
                        showAdIfReady();
                        finish();
                        Toast.makeText(getApplicationContext(), "Set pattern successfully ", Toast.LENGTH_SHORT).show();
                    }

                    // patterns do not match
                    else {
                        // The screen stays open and keeps the first pattern, so the user can
                        // simply try again.
                        Toast.makeText(getApplicationContext(), "Pattern not matched. Try again", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // On click
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_back:
                // activity finish if back button is clicked
                showAdIfReady();
                // Leaving by the back icon also gives showAdIfReady a chance to show an ad.
                finish();
                break;
            case R.id.txt_ButtonResetPattern:
                // Restarts from the drawing screen and closes this one, so the first pattern is
                // dropped.
                startActivity(new Intent(getApplicationContext(), ButtonPatternSetActivity.class));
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

    private void loadInterstitialAd()
    {

        // When the resource flag is false, no interstitial is created or loaded.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));

            // The load starts before the listener is attached. Both listener callbacks are empty,
            // so nothing happens on load or failure.
            interstitialAd.loadAd(adRequest);


            interstitialAd.setAdListener(new AdListener() {
                                             @Override
                                             public void onAdLoaded() {
                                             }

                                             @Override
                                             public void onAdFailedToLoad(int i) {
                                             }
                                         }
            );
        }
    }

    // updating ad counters
    private void updateAdCounter() {

        // Splash counters change only while MitSplash is below 10. That value rises with each
        // StartApp show and is reset by interstitial shows.
        if (RewardPrefs.getMitSplash(activity) < 10) {

            // The splash counter cycles up to splashLimit and then goes back to 0. With a limit of
            // 3, it runs 0, 1, 2, 3, 0.
            if (RewardPrefs.getSplash(activity) == RewardPrefs.splashLimit) {
                RewardPrefs.setSplash(activity, 0);

            } else {

                StartAppAd.disableSplash();

                RewardPrefs.setSplash(activity, RewardPrefs.getSplash(activity) + 1);
            }

        }
    }

    // method for showing ads
    public void showAdIfReady() {

        if (getResources().getBoolean(R.bool.isAdVisible)) {

            // An interstitial that has loaded is always preferred over the StartApp fallbacks.
            if (interstitialAd.isLoaded()) {

                // RewardG counts interstitial shows and goes back to 0 when it reaches
                // rewardLimit. MitSplash is reset to 0 in both branches.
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
                // With no interstitial ready, a rewarded video is chosen when RewardCount equals
                // rewardStep. Otherwise a regular StartApp ad is loaded.
                if (RewardPrefs.getRewardCount(activity) == RewardPrefs.rewardStep) {

                    // rewarded video
                    showRewardedAd();

                } else {
                    startAppAd.loadAd(new AdEventListener() {

                        @Override
                        public void onReceiveAd(Ad ad) {
                            startAppAd.showAd();


                            // Both counters go up only when an ad is actually received. A failed
                            // load leaves them unchanged.
                            RewardPrefs.setRewardCount(activity, (RewardPrefs.getRewardCount(activity) + 1));
                            RewardPrefs.setMitSplash(activity, RewardPrefs.getMitSplash(activity) + 1);
                        }

                        @Override
                        public void onFailedToReceiveAd(Ad ad) {

                        }
                    });
                }
            }
        }
    }

    // show rewarded ad
    private void showRewardedAd()
    {
        // A separate instance in rewarded-video mode, independent of startAppAd.
        final StartAppAd rewardedAd = new StartAppAd(activity);

        rewardedAd.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
            }
        });

        rewardedAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {

                rewardedAd.showAd();

                // The count is reset only when a video is received. After a failed load it stays
                // at rewardStep, so the next call tries a rewarded video again.
                RewardPrefs.setRewardCount(activity, 0);


            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });
    }
}
