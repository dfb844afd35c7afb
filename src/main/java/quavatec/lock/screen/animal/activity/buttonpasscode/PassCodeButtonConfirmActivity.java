/*
 * Second step of setting a button passcode: the user types four digits again on the same keypad,
 * and they are compared with the value the first step stored under "prf_set_pin_code". A match
 * records the button PIN as the active lock in a set of preference flags, shows an ad and finishes
 * with a toast. A mismatch clears the entry and shakes the keypad. Alongside, onCreate initializes
 * the StartApp SDK, advances a launch counter and starts loading a Google Mobile Ads interstitial.
 * Later, showAd picks between that interstitial, a StartApp ad and a rewarded video using counters
 * kept in RewardPrefs.
 */
package quavatec.lock.screen.animal.activity.buttonpasscode;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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

import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.MitUtils.RewardPrefs;
import quavatec.lock.screen.animal.MitUtils.buttons.ThemeBitmaps;
import quavatec.lock.screen.animal.utils.BackgroundBuilder;
import quavatec.lock.screen.animal.utils.PreferenceHelper;

/**
 * Same keypad wiring as the entry step: this activity listens to all twelve key views and routes
 * them by id.
 */
public class PassCodeButtonConfirmActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int PIN_LENGTH = 4;
    ImageView pinCircle1, pinCircle2, pinCircle3, pinCircle4, backgroundImage;
    EditText passEditText;
    TableLayout padTableLayout;
    TextView clearButton, cancelButton;
    int screenWidth, screenHeight;
    BackgroundBuilder backgroundHelper;
    ThemeBitmaps buttonBackgroundHelper;
    /**
     * Holds this activity so the ad calls and preference calls, including those inside anonymous
     * listeners, can pass it as a context.
     */
    Activity activity;

    AdRequest adRequest;
    /**
     * Stays null unless loadInterstitialAd creates it.
     */
    InterstitialAd interstitialAd;
    StartAppAd startAppAd;

    /*----------Button Control with invoked by 'OnClick' event ------------*/
    private TextView nineButton;
    private TextView zeroButton;
    private TextView oneButton;
    private TextView twoButton;
    private TextView threeButton;
    private TextView fourButton;
    private TextView fiveButton;
    private TextView sixButton;
    private TextView sevenButton;
    private TextView eightButton;

    /*----------Button Control with invoked by 'OnClick' event ------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pass_code_button_confirm);

        // Must be set before the SDK and counter calls below, which read this field.
        activity = this;
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", true);
        // Disables the StartApp splash; updateAdCounter may call this again.
        StartAppAd.disableSplash();
        startAppAd = new StartAppAd(activity);

        updateAdCounter();

        // The request must be built before loadInterstitialAd, which passes this field to loadAd.
        adRequest = new AdRequest.Builder().build();
        loadInterstitialAd();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        backgroundHelper = new BackgroundBuilder(activity);
        buttonBackgroundHelper = new ThemeBitmaps(activity);

        // initViews binds the fields that setupButtons and the click handler use, so it runs
        // first.
        initViews();
        setupButtons();

    }

    private void initViews() {
        passEditText = (EditText) findViewById(R.id.edt_pass);
        passEditText.setVisibility(View.GONE);
        padTableLayout = (TableLayout) findViewById(R.id.activity_login_pad_table_layout);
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

        pinCircle1 = (ImageView) findViewById(R.id.pin_code_round1);
        pinCircle2 = (ImageView) findViewById(R.id.pin_code_round2);
        pinCircle3 = (ImageView) findViewById(R.id.pin_code_round3);
        pinCircle4 = (ImageView) findViewById(R.id.pin_code_round4);
        backgroundImage = (ImageView) findViewById(R.id.img_PinLockConfirm_Background);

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

    private void setupButtons() {
        backgroundImage.setImageBitmap(backgroundHelper.createBackground());

        int buttonStylePosition = PreferenceHelper.getInt(getApplicationContext(), "prf_selected_pinlock_button_position", 0);
        oneButton.setBackground(buttonBackgroundHelper.getButtonDrawable(buttonStylePosition));
        twoButton.setBackground(buttonBackgroundHelper.getButtonDrawable(buttonStylePosition));
        threeButton.setBackground(buttonBackgroundHelper.getButtonDrawable(buttonStylePosition));
        fourButton.setBackground(buttonBackgroundHelper.getButtonDrawable(buttonStylePosition));
        fiveButton.setBackground(buttonBackgroundHelper.getButtonDrawable(buttonStylePosition));
        sixButton.setBackground(buttonBackgroundHelper.getButtonDrawable(buttonStylePosition));
        sevenButton.setBackground(buttonBackgroundHelper.getButtonDrawable(buttonStylePosition));
        eightButton.setBackground(buttonBackgroundHelper.getButtonDrawable(buttonStylePosition));
        nineButton.setBackground(buttonBackgroundHelper.getButtonDrawable(buttonStylePosition));
        zeroButton.setBackground(buttonBackgroundHelper.getButtonDrawable(buttonStylePosition));
        applyButtonStyle(PreferenceHelper.getInt(getApplicationContext(), "prf_selected_pinlock_button_position", 0));
        resetPin();
        setupPinTextWatcher();
    }

    private void applyButtonStyle(int buttonStylePosition) {
        // As in the entry step, only stored position 6 switches the digit text to black.
        boolean textColorToBlack = buttonStylePosition == 6;
        if (textColorToBlack) {
            setButtonTextBlack();
        }
    }

    private void setButtonTextBlack() {
        oneButton.setTextColor(Color.BLACK);
        twoButton.setTextColor(Color.BLACK);
        threeButton.setTextColor(Color.BLACK);
        fourButton.setTextColor(Color.BLACK);
        fiveButton.setTextColor(Color.BLACK);
        sixButton.setTextColor(Color.BLACK);
        sevenButton.setTextColor(Color.BLACK);
        eightButton.setTextColor(Color.BLACK);
        nineButton.setTextColor(Color.BLACK);
        zeroButton.setTextColor(Color.BLACK);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.one_button:
                // Caps entry at four characters; taps after that are ignored until Clear or a
                // mismatch empties the field.
                if (passEditText.getText().length() < PIN_LENGTH) {
                    passEditText.append(oneButton.getText());
                }
                break;
            case R.id.two_button:
                if (passEditText.getText().length() < PIN_LENGTH) {
                    passEditText.append(twoButton.getText());
                }
                break;
            case R.id.three_button:
                if (passEditText.getText().length() < PIN_LENGTH) {
                    passEditText.append(threeButton.getText());
                }
                break;
            case R.id.four_button:
                if (passEditText.getText().length() < PIN_LENGTH) {
                    passEditText.append(fourButton.getText());
                }
                break;
            case R.id.five_button:
                if (passEditText.getText().length() < PIN_LENGTH) {
                    passEditText.append(fiveButton.getText());
                }
                break;
            case R.id.six_button:
                if (passEditText.getText().length() < PIN_LENGTH) {
                    passEditText.append(sixButton.getText());
                }
                break;
            case R.id.seven_button:
                if (passEditText.getText().length() < PIN_LENGTH) {
                    passEditText.append(sevenButton.getText());
                }
                break;
            case R.id.eight_button:
                if (passEditText.getText().length() < PIN_LENGTH) {
                    passEditText.append(eightButton.getText());
                }
                break;
            case R.id.nine_button:
                if (passEditText.getText().length() < PIN_LENGTH) {
                    passEditText.append(nineButton.getText());
                }
                break;
            case R.id.zero_button:
                if (passEditText.getText().length() < PIN_LENGTH) {
                    passEditText.append(zeroButton.getText());
                }
                break;
            case R.id.txt_Cancel:
                // Cancel shows an ad as well, then closes without changing any lock settings.
                showAd();
                finish();
                break;
            case R.id.txt_Clear:
                resetPin();
                break;
        }
    }

    private void setupPinTextWatcher() {
        passEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exceptions in the handler are caught and printed, so a failure here leaves the
                // screen open.
                try {
                    updatePinCircles(passEditText.getText().length());

                    if (passEditText.getText().length() == PIN_LENGTH) {

                        // Reads the code the entry step saved before it started this screen.
                        String pin = PreferenceHelper.getString(getApplicationContext(), "prf_set_pin_code", "");

                        // A match goes on to save the lock choice; otherwise the entry is
                        // discarded and the user tries again on this same screen.
                        if (pin.equalsIgnoreCase(passEditText.getText().toString())) {

                            // The first three keys are set true and the seven that follow false,
                            // so among these keys only the button PIN is flagged as set.
                            PreferenceHelper.putBoolean(activity, "prf_set_pin", true);
                            PreferenceHelper.putBoolean(activity, "prf_set_regular_pin_lock", true);
                            PreferenceHelper.putBoolean(activity, "prf_is_set_button_pin_lock", true);
                            PreferenceHelper.putBoolean(activity, "prf_is_set_shape_pin_lock", false);
                            PreferenceHelper.putBoolean(activity, "prf_set_photo_pattern_lock", false);
                            PreferenceHelper.putBoolean(activity, "prf_set_round_shape_pin_lock", false);
                            PreferenceHelper.putBoolean(activity, "prf_set_polygon_shape_pin_lock", false);
                            PreferenceHelper.putBoolean(activity, "prf_set_shape_pattern_lock", false);
                            PreferenceHelper.putBoolean(activity, "prf_set_button_pattern_lock", false);
                            PreferenceHelper.putBoolean(activity, "prf_pin_lock_photo", false);

                            // Shown before finish, while the activity is still running.
                            showAd();

                            finish();

                            // Uses the application context, since the activity has just been
                            // finished.
                            Toast.makeText(getApplicationContext(), "Set Passcode Successfully", Toast.LENGTH_SHORT).show();

                        } else {
                            // Clearing inside the watcher re-enters afterTextChanged with length
                            // 0, which fills no circle and skips the comparison, so it does not
                            // loop.
                            resetPin();
                            passEditText.setText("");
                            // The shake only moves the keypad; the stored code is kept, so the
                            // next four digits are compared with it again.
                            shakePinPad();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * As in the entry step, this fills only the circle at the current length (the third tap fills
     * circle 3) and never empties one, which is left to resetPin.
     */
    public void updatePinCircles(int pinLength) {
        if (pinLength == 1) {
            pinCircle1.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (pinLength == 2) {
            pinCircle2.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (pinLength == 3) {
            pinCircle3.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (pinLength == 4) {
            pinCircle4.setBackgroundResource(R.drawable.pin_code_round_full);
        }
    }

    public void resetPin() {
        pinCircle1.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinCircle2.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinCircle3.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinCircle4.setBackgroundResource(R.drawable.pin_code_round_empty);
        passEditText.setText("");
    }

    /**
     * Plays R.anim.shake on the keypad table as the mismatch signal.
     */
    public void shakePinPad() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        padTableLayout.startAnimation(shake);
    }

    @Override
    public void onBackPressed() {
        // Back shows an ad like Cancel but does not change any lock flags.
        super.onBackPressed();
        showAd();
        finish();
    }

    private void loadInterstitialAd() {
        // When this resource flag is false no interstitial is created; showAd checks the same
        // flag, so the null field is not read then.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            // Loading starts in onCreate; showAd uses the ad only if isLoaded reports it ready by
            // then, and the listener set after this does nothing on load or failure.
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
     * Touches the Splash counter only while MitSplash is below 10. Each call either adds one or,
     * when the counter already equals RewardPrefs.splashLimit, resets it to 0; if the limit were
     * 3, it would go 0, 1, 2, 3, 0 over five launches. MitSplash is zeroed by interstitial shows
     * and raised by StartApp shows in showAd.
     */
    private void updateAdCounter() {

        if (RewardPrefs.getMitSplash(activity) < 10) {

            if (RewardPrefs.getSplash(activity) == RewardPrefs.splashLimit) {

                RewardPrefs.setSplash(activity, 0);

            } else {

                // The splash is disabled again on each counting launch; the reset branch leaves it
                // as onCreate set it.
                StartAppAd.disableSplash();

                RewardPrefs.setSplash(activity, RewardPrefs.getSplash(activity) + 1);

            }

        }

    }

    // Shows the AdMob interstitial when loaded; otherwise falls back to a StartApp ad,
    // switching to a rewarded video once the counter reaches rewardStep.
    public void showAd() {
        // With ads turned off in resources, nothing is shown and no counter changes.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitialAd.isLoaded()) {
                // RewardG counts interstitial shows: below RewardPrefs.rewardLimit each show adds
                // one, and the show that finds it equal resets it to 0, so it cycles from 0 up to
                // rewardLimit.
                if (RewardPrefs.getRewardG(activity) == RewardPrefs.rewardLimit) {

                    // Either interstitial branch zeroes MitSplash, which lets updateAdCounter
                    // resume counting on later launches.
                    RewardPrefs.setMitSplash(activity, 0);
                    RewardPrefs.setRewardG(activity, 0);

                    interstitialAd.show();

                } else {
                    interstitialAd.show();

                    RewardPrefs.setMitSplash(activity, 0);
                    RewardPrefs.setRewardG(activity, RewardPrefs.getRewardG(activity) + 1);

                }
            } else if (RewardPrefs.getRewardCount(activity) == RewardPrefs.rewardStep) {

                // Reached only when no interstitial is loaded and RewardCount has reached
                // rewardStep.
                showRewardedAd();

            } else {
                // The StartApp ad is shown from the load callback, after showAd has returned; a
                // failed load shows nothing and changes no counter.
                startAppAd.loadAd(new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        startAppAd.showAd();
                        // Each StartApp show moves RewardCount one closer to rewardStep. With
                        // rewardStep 3, the fallbacks go ad, ad, ad, then a rewarded video, after
                        // which the counter is back at 0.
                        RewardPrefs.setRewardCount(activity, RewardPrefs.getRewardCount(activity) + 1);
                        // Raising MitSplash here is what can stop updateAdCounter once it reaches
                        // 10.
                        RewardPrefs.setMitSplash(activity, RewardPrefs.getMitSplash(activity) + 1);
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {

                    }
                });
            }

        }
    }

    private void showRewardedAd() {
        // A separate StartAppAd from the field, loaded in rewarded-video mode; its completion
        // listener does nothing.
        final StartAppAd ad = new StartAppAd(activity);

        ad.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {

            }
        });

        ad.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {
            @Override
            public void onReceiveAd(Ad loadedAd) {

                ad.showAd();
                // The count restarts only when the video actually loads; on a failed load it stays
                // at rewardStep, so the next fallback tries a video again.
                RewardPrefs.setRewardCount(activity, 0);

            }

            @Override
            public void onFailedToReceiveAd(Ad loadedAd) {

            }
        });
    }


}
