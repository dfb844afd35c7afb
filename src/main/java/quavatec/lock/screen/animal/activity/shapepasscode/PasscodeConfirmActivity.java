/*
 * Runs the second step of setting a shape-styled PIN: the user re-enters four digits on the same
 * kind of keypad, and they are compared with the value the first screen stored under
 * "prf_set_pin_code". On a match, it sets the preference flags that make the shape PIN the active
 * lock, tries to show an ad, closes, and shows a toast. On a mismatch, it clears the entry and
 * shakes the keypad so the user can retry. Ad display on cancel, back and success is handled by
 * showAd. showAd chooses between a Google interstitial, a StartApp rewarded video or a StartApp
 * ad, using counters kept in RewardPrefs. updateAdCounter also updates one of those counters when
 * the screen opens.
 */
package quavatec.lock.screen.animal.activity.shapepasscode;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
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

import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.MitUtils.RewardPrefs;
import quavatec.lock.screen.animal.MitUtils.buttons.ThemeBitmaps;
import quavatec.lock.screen.animal.utils.BackgroundBuilder;
import quavatec.lock.screen.animal.utils.PreferenceHelper;

public class PasscodeConfirmActivity  extends AppCompatActivity implements View.OnClickListener{
    /**
     * Created only when the isAdVisible resource is true. showAd checks the same flag before
     * touching it, so it is non-null wherever it is used.
     */
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    public static final int pinLength = 4;
    private static final String logTag = "PinLockFragment_";

    TableLayout tableLayout;
    EditText passcodeInput;
    ImageView dot1, dot2, dot3, dot4;
    private TextView oneButton, twoButton, threeButton, fourButton, fiveButton, sixButton,
            sevenButton, eightButton, nineButton, zeroButton;
    /**
     * Holds this activity. It is assigned in onCreate before the SDK setup, the counter update and
     * the ad loading that pass it.
     */
    Activity activity;
    TextView clearButton, cancelButton;
    ImageView background;

    int screenWidth;
    int screenHeight;
    BackgroundBuilder backgroundProvider;
    ThemeBitmaps shapeDrawables;
    /**
     * Used by showAd for the fallback ad when no interstitial is loaded.
     */
    StartAppAd startAppAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //making app full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pass_code_confirm);
        activity = this;
        // SDK setup happens before updateAdCounter and the StartAppAd constructor, both of which
        // work with StartApp ads.
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        startAppAd = new StartAppAd(activity);
        updateAdCounter();
        // The request must exist before loadInterstitialAd, which passes it to loadAd.
        adRequest = new AdRequest.Builder().build();
        loadInterstitialAd();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        backgroundProvider = new BackgroundBuilder(this);
        shapeDrawables = new ThemeBitmaps(this);
        bindViews();
        initPinPad();
    }

    private void bindViews() {
        // init view id
        passcodeInput = (EditText) findViewById(R.id.edt_pass);
        passcodeInput.setVisibility(View.GONE);
        tableLayout = (TableLayout) findViewById(R.id.activity_login_pad_table_layout);
        clearButton = (TextView) findViewById(R.id.txt_Clear);
        cancelButton = (TextView) findViewById(R.id.txt_Cancel);
        oneButton = (TextView) findViewById(R.id.one_button);
        twoButton = (TextView) findViewById(R.id.two_button);
        threeButton = (TextView) findViewById(R.id.three_button);
        fourButton = (TextView) findViewById(R.id.four_button);
        fiveButton = (TextView) findViewById(R.id.five_button);
        sixButton = (TextView) findViewById(R.id.six_button);
        sevenButton = (TextView) findViewById(R.id.seven_button);
        eightButton = (TextView) findViewById(R.id.eight_button);
        nineButton = (TextView) findViewById(R.id.nine_button);
        zeroButton = (TextView) findViewById(R.id.zero_button);

        dot1 = (ImageView) findViewById(R.id.pin_code_round1);
        dot2 = (ImageView) findViewById(R.id.pin_code_round2);
        dot3 = (ImageView) findViewById(R.id.pin_code_round3);
        dot4 = (ImageView) findViewById(R.id.pin_code_round4);

        background = (ImageView) findViewById(R.id.img_PinLockConfirm_Background);

        // set onClick event
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);
        zeroButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    // init pin pad

    private void initPinPad() {
        background.setImageBitmap(backgroundProvider.createBackground());
        // Reads the same shape preference as the first screen, so both keypads look alike.
        int selectedShapePos = PreferenceHelper.getInt(getApplicationContext(), "prf_selected_pinlock_shape_position", 0);
        oneButton.setBackground(shapeDrawables.getShapeDrawable(selectedShapePos));
        twoButton.setBackground(shapeDrawables.getShapeDrawable(selectedShapePos));
        threeButton.setBackground(shapeDrawables.getShapeDrawable(selectedShapePos));
        fourButton.setBackground(shapeDrawables.getShapeDrawable(selectedShapePos));
        fiveButton.setBackground(shapeDrawables.getShapeDrawable(selectedShapePos));
        sixButton.setBackground(shapeDrawables.getShapeDrawable(selectedShapePos));
        sevenButton.setBackground(shapeDrawables.getShapeDrawable(selectedShapePos));
        eightButton.setBackground(shapeDrawables.getShapeDrawable(selectedShapePos));
        nineButton.setBackground(shapeDrawables.getShapeDrawable(selectedShapePos));
        zeroButton.setBackground(shapeDrawables.getShapeDrawable(selectedShapePos));

        // Clearing before the watcher is attached keeps this initial reset from running the
        // comparison logic.
        clearPin();
        addPinTextWatcher();
    }

    @Override
    public void onClick(View view) {
        // Digit handling matches the first screen: each tap appends the button's label, and taps
        // beyond four digits are ignored.
        switch (view.getId()) {
            case R.id.one_button: {
                if (passcodeInput.getText().length() < pinLength) {
                    passcodeInput.append(oneButton.getText());
                }
                break;
            }
            case R.id.two_button: {
                if (passcodeInput.getText().length() < pinLength) {
                    passcodeInput.append(twoButton.getText());
                }
                break;
            }
            case R.id.three_button: {
                if (passcodeInput.getText().length() < pinLength) {
                    passcodeInput.append(threeButton.getText());
                }
                break;
            }
            case R.id.four_button: {
                if (passcodeInput.getText().length() < pinLength) {
                    passcodeInput.append(fourButton.getText());
                }
                break;
            }
            case R.id.five_button: {
                if (passcodeInput.getText().length() < pinLength) {
                    passcodeInput.append(fiveButton.getText());
                }
                break;
            }
            case R.id.six_button: {
                if (passcodeInput.getText().length() < pinLength) {
                    passcodeInput.append(sixButton.getText());
                }
                break;
            }
            case R.id.seven_button: {
                if (passcodeInput.getText().length() < pinLength) {
                    passcodeInput.append(sevenButton.getText());
                }
                break;
            }
            case R.id.eight_button: {
                if (passcodeInput.getText().length() < pinLength) {
                    passcodeInput.append(eightButton.getText());
                }
                break;
            }
            case R.id.nine_button: {
                if (passcodeInput.getText().length() < pinLength) {
                    passcodeInput.append(nineButton.getText());
                }
                break;
            }
            case R.id.zero_button: {
                if (passcodeInput.getText().length() < pinLength) {
                    passcodeInput.append(zeroButton.getText());
                }
                break;
            }
            case R.id.txt_Cancel: {
                // Cancel tries to show an ad, then closes. The PIN saved by the first screen stays
                // in preferences, but none of the lock flags below are set.
                showAd();
                finish();
                break;
            }
            case R.id.txt_Clear: {
                clearPin();
                break;
            }

        }
    }

    private void addPinTextWatcher() {
        passcodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Updates the dot for the new length. The length 0 produced by the clears in
                    // the mismatch branch changes nothing here.
                    updateDots(passcodeInput.getText().length());

                    // compare with the pin entered on the first screen
                    if (passcodeInput.getText().length() == pinLength) {
                        String savedPin = PreferenceHelper.getString(getApplicationContext(), "prf_set_pin_code", "");
                        // On a match, the PIN is enabled, the regular and shape pin lock flags are
                        // set true, and every other listed lock-style flag is set false, so the
                        // shape PIN becomes the selected style.
                        if (savedPin.equalsIgnoreCase(passcodeInput.getText().toString())){
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_pin", true);

                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_regular_pin_lock", true);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_is_set_shape_pin_lock", true);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_is_set_button_pin_lock", false);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_photo_pattern_lock", false);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_round_shape_pin_lock", false);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_polygon_shape_pin_lock", false);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_shape_pattern_lock", false);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_button_pattern_lock", false);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_pin_lock_photo", false);
                            // The ad is requested before finishing. Its load and show callbacks
                            // may arrive after finish has been called.
                            showAd();
                            finish();
                            // The toast uses the application context, so it is still shown while
                            // this activity is finishing.
                            Toast.makeText(getApplicationContext(), "Set passcode successfully", Toast.LENGTH_SHORT).show();
                        }else {
                            // clearPin empties the dots and sets the text to "", which re-enters
                            // this watcher with length 0 and does nothing more. The later
                            // setText("") does the same. The keypad then shakes, and the user may
                            // try again any number of times.
                            clearPin();
                            passcodeInput.setText("");
                            shakeAnimation();
                        }

                    }
                } catch (Exception e) {
                    // A failure while saving flags or showing ads is only logged, leaving the
                    // screen open.
                    Log.e(logTag, "" + e);
                }

            }
        });
    }
    public void updateDots(int length) {
        // Fills only the dot at the given position. Earlier dots are already full because digits
        // arrive one at a time.
        if (length == 1) dot1.setBackgroundResource(R.drawable.pin_code_round_full);
        else if (length == 2) dot2.setBackgroundResource(R.drawable.pin_code_round_full);
        else if (length == 3) dot3.setBackgroundResource(R.drawable.pin_code_round_full);
        else if (length == 4) dot4.setBackgroundResource(R.drawable.pin_code_round_full);
    }

    public void clearPin() {
        dot1.setBackgroundResource(R.drawable.pin_code_round_empty);
        dot2.setBackgroundResource(R.drawable.pin_code_round_empty);
        dot3.setBackgroundResource(R.drawable.pin_code_round_empty);
        dot4.setBackgroundResource(R.drawable.pin_code_round_empty);

        passcodeInput.setText("");
    }

    public void shakeAnimation() {
        // Loads the shake animation resource and plays it on the keypad table to signal a
        // mismatch.
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        tableLayout.startAnimation(shake);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // showAd runs after the default back handling has started closing the activity.
        showAd();
        finish();
    }
    private void loadInterstitialAd() {
        // The isAdVisible boolean resource turns the interstitial off entirely. When it is false,
        // no interstitial is created and showAd does nothing.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            interstitialAd.loadAd(adRequest);
            // Both callbacks are empty, so whether the load succeeded is checked only through
            // isLoaded in showAd.
            interstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {

                }

                public void onAdFailedToLoad(int i) {

                }
            });
        }
    }
    private void updateAdCounter() {
        // Works only while the MitSplash counter is below 10. The Splash counter climbs by one per
        // opening of this screen and returns to 0 on the opening after it has reached splashLimit.
        if (RewardPrefs.getMitSplash(activity) < 10) {
            if (RewardPrefs.getSplash(activity) == RewardPrefs.splashLimit) {
                RewardPrefs.setSplash(activity, 0);
            } else {
                StartAppAd.disableSplash();
                RewardPrefs.setSplash(activity, RewardPrefs.getSplash(activity) + 1);
            }
        }
    }

    // shows the interstitial if loaded, otherwise falls back to StartApp ads
    public void showAd() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            // An interstitial that has not finished loading is skipped in favour of the StartApp
            // fallbacks below.
            if (interstitialAd.isLoaded()) {
                // Both branches show the interstitial and reset MitSplash to 0. They differ only
                // in RewardG, which returns to 0 when it has reached rewardLimit and otherwise
                // grows by one, so it counts interstitials shown in a repeating cycle.
                if (RewardPrefs.getRewardG(activity) == RewardPrefs.rewardLimit) {
                    RewardPrefs.setMitSplash(activity, 0);
                    RewardPrefs.setRewardG(activity, 0);
                    interstitialAd.show();
                } else {
                    interstitialAd.show();
                    RewardPrefs.setMitSplash(activity, 0);
                    RewardPrefs.setRewardG(activity, RewardPrefs.getRewardG(activity) + 1);
                }
            } else if (RewardPrefs.getRewardCount(activity) == RewardPrefs.rewardStep) {
                showRewardedVideo();
            } else {
                // Loading is asynchronous. The ad is shown and the counters change only when it
                // arrives, and a failed load changes nothing. Each shown fallback ad moves
                // RewardCount toward rewardStep and raises MitSplash, the value updateAdCounter
                // compares with 10.
                startAppAd.loadAd(new AdEventListener() {
                    public void onReceiveAd(Ad ad) {
                        startAppAd.showAd();
                        RewardPrefs.setRewardCount(activity, RewardPrefs.getRewardCount(activity) + 1);
                        RewardPrefs.setMitSplash(activity, RewardPrefs.getMitSplash(activity) + 1);
                    }

                    public void onFailedToReceiveAd(Ad ad) {
                    }
                });
            }
        }
    }

    private void showRewardedVideo() {
        // A new StartAppAd is made for each call, and its video-completion callback is empty.
        final StartAppAd rewardedVideo = new StartAppAd(activity);
        rewardedVideo.setVideoListener(new VideoListener() {
            public void onVideoCompleted() {
            }
        });
        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            public void onReceiveAd(Ad ad) {
                rewardedVideo.showAd();
                // RewardCount resets only when a video is received. If loading fails, RewardCount
                // stays at rewardStep, so the next showAd without an interstitial tries a video
                // again.
                RewardPrefs.setRewardCount(activity, 0);
            }

            public void onFailedToReceiveAd(Ad ad) {
            }
        });
    }
}
