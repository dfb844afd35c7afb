/*
 * Confirms the passcode entered on PhotoPasscodeActivity with the same photo keypad, and shows ads
 * on the way out. onCreate sets up the ad SDK, updates the ad counters and loads an interstitial,
 * then binds the views and paints the keys as the first screen does. Unlike that screen, all entry
 * logic runs in onClick straight after each key press: it updates the dots and, at four digits,
 * compares the entry with the saved passcode. A match switches on the photo PIN lock flags,
 * switches the other lock types off, shows an ad and closes. A mismatch clears the entry and
 * shakes the pad. showAd chooses an interstitial, a StartApp ad or a rewarded video using counters
 * kept in RewardPrefs.
 */
package quavatec.lock.screen.animal.activity.photopasscode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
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
import quavatec.lock.screen.animal.utils.UriBitmapLoader;

public class PhotoPasscodeConfirmActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {


    /**
     * Digit count to confirm; it equals the length saved by PhotoPasscodeActivity, which uses the
     * same value, so a match is possible.
     */
    public static final int pinLength = 4;

    //Views
    TableLayout padTable;
    EditText passcodeInput;
    TextView clearButton, cancelButton;
    ImageView pinDot1, pinDot2, pinDot3, pinDot4, background;
    int screenWidth, screenHeight;
    Bitmap pressedBitmap, normalBitmap;
    int pressedShape, normalShape;

    /**
     * This activity, kept for the ad SDK calls and RewardPrefs lookups, including those made from
     * listener callbacks.
     */
    Activity activity;
    AdRequest adRequest;
    /**
     * Created only when the isAdVisible resource is true; otherwise it stays null.
     */
    InterstitialAd interstitialAd;
    /**
     * Shared StartApp ad used by the fallback path in showAd.
     */
    StartAppAd startAppAd;

    private ImageView oneButton, twoButton, threeButton, fourButton, fiveButton, sixButton, sevenButton, eightButton, nineButton, zeroButton;
    BackgroundBuilder imageHelper;
    ThemeBitmaps shapeProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_pass_code_confirm);
        activity = this;
        // The SDK is set up with this activity before the StartAppAd below is created, and the
        // splash ad is turned off.
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        startAppAd = new StartAppAd(activity);
        // call Update Ads Load Counter
        updateAdCounter();

        //load Real Ad
        adRequest = new AdRequest.Builder().build();
        // Must run before any showAd call, which uses interstitialAd whenever isAdVisible is true.
        loadInterstitialAd();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        imageHelper = new BackgroundBuilder(this);
        shapeProvider = new ThemeBitmaps(this);
        bindViews();
        // As on the first screen, views are bound before images are loaded into them.
        loadPinImages();

    }

    private void bindViews() {
        passcodeInput = (EditText) findViewById(R.id.edt_PhotoPinConfirmPass);
        // Hidden buffer for the typed digits; onClick reads its length after every press.
        passcodeInput.setVisibility(View.GONE);
        padTable = (TableLayout) findViewById(R.id.activity_login_pad_table_layout);
        clearButton = (TextView) findViewById(R.id.txt_Clear);
        cancelButton = (TextView) findViewById(R.id.txt_Cancel);

        oneButton = (ImageView) findViewById(R.id.one_button);
        twoButton = (ImageView) findViewById(R.id.two_button);
        threeButton = (ImageView) findViewById(R.id.three_button);
        fourButton = (ImageView) findViewById(R.id.four_button);
        fiveButton = (ImageView) findViewById(R.id.five_button);
        sixButton = (ImageView) findViewById(R.id.six_button);
        sevenButton = (ImageView) findViewById(R.id.seven_button);
        eightButton = (ImageView) findViewById(R.id.eight_button);
        nineButton = (ImageView) findViewById(R.id.nine_button);
        zeroButton = (ImageView) findViewById(R.id.zero_button);

        pinDot1 = (ImageView) findViewById(R.id.pin_code_round1);
        pinDot2 = (ImageView) findViewById(R.id.pin_code_round2);
        pinDot3 = (ImageView) findViewById(R.id.pin_code_round3);
        pinDot4 = (ImageView) findViewById(R.id.pin_code_round4);

        background = (ImageView) findViewById(R.id.img_PinLockSet_Background);

        oneButton.setOnClickListener(this);
        oneButton.setOnTouchListener(this);

        twoButton.setOnClickListener(this);
        twoButton.setOnTouchListener(this);

        threeButton.setOnClickListener(this);
        threeButton.setOnTouchListener(this);

        fourButton.setOnClickListener(this);
        fourButton.setOnTouchListener(this);

        fiveButton.setOnClickListener(this);
        fiveButton.setOnTouchListener(this);

        sixButton.setOnClickListener(this);
        sixButton.setOnTouchListener(this);

        sevenButton.setOnClickListener(this);
        sevenButton.setOnTouchListener(this);

        eightButton.setOnClickListener(this);
        eightButton.setOnTouchListener(this);

        nineButton.setOnClickListener(this);
        nineButton.setOnTouchListener(this);

        zeroButton.setOnClickListener(this);
        zeroButton.setOnTouchListener(this);

        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Same image loading as the first screen; the final setupPinWatcher adds a watcher that does
     * nothing here.
     */
    private void loadPinImages() {

        background.setImageBitmap(imageHelper.createBackground());

        normalShape = PreferenceHelper.getInt(getApplicationContext(), "prf_sel_normal_pin_img_shape_position", 0);

        normalBitmap = BackgroundBuilder.applyMask(
                UriBitmapLoader.loadBitmap(Uri.parse(PreferenceHelper.getString(getApplicationContext(), "prf_selected_uri_normal_pin", ""))),
                shapeProvider.getPatternMask(normalShape));

        setButtonImages(normalBitmap);

        pressedShape = PreferenceHelper.getInt(getApplicationContext(), "prf_sel_pressed_pin_img_shape_position", 0);

        pressedBitmap = BackgroundBuilder.applyMask(
                UriBitmapLoader.loadBitmap(Uri.parse(PreferenceHelper.getString(getApplicationContext(), "prf_selected_uri_pressed_pin", ""))),
                shapeProvider.getPatternMask(pressedShape));

        clearPin();

        setupPinWatcher();

    }

    /**
     * The switch appends a digit while fewer than pinLength are held, or handles Cancel and Clear.
     * The check after it runs on every click, including Cancel and Clear, where the length is
     * below four and nothing more happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.one_button:
                if (passcodeInput.getText().length() < pinLength) {
                    passcodeInput.append("1");
                }
                break;
            case R.id.two_button:
                if (passcodeInput.getText().length() < pinLength) {
                    passcodeInput.append("2");
                }
                break;
            case R.id.three_button:
                if (passcodeInput.getText().length() < pinLength) {
                    passcodeInput.append("3");
                }
                break;
            case R.id.four_button:
                if (passcodeInput.getText().length() < pinLength) {
                    passcodeInput.append("4");
                }
                break;
            case R.id.five_button:
                if (passcodeInput.getText().length() < pinLength) {
                    passcodeInput.append("5");
                }
                break;
            case R.id.six_button:
                if (passcodeInput.getText().length() < pinLength) {
                    passcodeInput.append("6");
                }
                break;
            case R.id.seven_button:
                if (passcodeInput.getText().length() < pinLength) {
                    passcodeInput.append("7");
                }
                break;
            case R.id.eight_button:
                if (passcodeInput.getText().length() < pinLength) {
                    passcodeInput.append("8");
                }
                break;
            case R.id.nine_button:
                if (passcodeInput.getText().length() < pinLength) {
                    passcodeInput.append("9");
                }
                break;
            case R.id.zero_button:
                if (passcodeInput.getText().length() < pinLength) {
                    passcodeInput.append("0");
                }
                break;
            case R.id.txt_Cancel:
                // The ad is requested before finishing; StartApp and rewarded-video ads appear
                // later, from their load callbacks.
                showAd();
                finish();
                break;
            case R.id.txt_Clear:
                clearPin();
                break;
            default:
                break;
        }
        try {
            // Fills the dot for the current length; earlier dots were filled by earlier clicks,
            // and after Clear the length is 0, which changes no dot.
            updateDots(passcodeInput.getText().length());
            int pinInputLength = passcodeInput.getText().length();
            // a full entry must match the passcode saved on the previous screen
            if (pinInputLength == pinLength) {
                String realPin = PreferenceHelper.getString(getApplicationContext(), "prf_set_photo_pin_code", "");
                String inputPin = passcodeInput.getText().toString();
                // The saved passcode comes from the digit keys, so this comparison acts as an
                // exact one: an entry of 1234 against a saved 1234 matches, and 1243 does not. The
                // empty default never equals a four-digit entry.
                if (realPin.equalsIgnoreCase(inputPin)) {
                    // Marks a PIN lock as set and selects the photo variant.
                    PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_pin", true);
                    PreferenceHelper.putBoolean(getApplicationContext(), "prf_pin_lock_photo", true);

                    // Switches off each of the other lock types, so only the photo passcode stays
                    // active.
                    PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_regular_pin_lock", false);
                    PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_photo_pattern_lock", false);
                    PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_round_shape_pin_lock", false);
                    PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_polygon_shape_pin_lock", false);
                    PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_shape_pattern_lock", false);
                    PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_button_pattern_lock", false);
                    showAd();
                    finish();
                    Toast.makeText(getApplicationContext(), "Set Passcode Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    // A wrong entry empties the dots and the buffer so the user can try again, and
                    // the pad shakes as the signal.
                    clearPin();
                    passcodeInput.setText("");
                    shakePinPad();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * All three callbacks are empty, because the check lives in onClick; clearing the text
     * therefore triggers no logic here.
     */
    private void setupPinWatcher() {
        passcodeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Same image swap as on the first screen; returning the activity's onTouchEvent result lets
     * the key's click still reach onClick.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView button = (ImageView) v;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                button.setImageBitmap(pressedBitmap);
                button.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                button.setImageBitmap(normalBitmap);
                button.invalidate();
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Plays the shake animation resource on the whole key table.
     */
    public void shakePinPad() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        padTable.startAnimation(shake);
    }

    private void setButtonImages(Bitmap bitmap) {
        oneButton.setImageBitmap(bitmap);
        twoButton.setImageBitmap(bitmap);
        threeButton.setImageBitmap(bitmap);

        fourButton.setImageBitmap(bitmap);
        fiveButton.setImageBitmap(bitmap);
        sixButton.setImageBitmap(bitmap);

        sevenButton.setImageBitmap(bitmap);
        eightButton.setImageBitmap(bitmap);
        nineButton.setImageBitmap(bitmap);

        zeroButton.setImageBitmap(bitmap);
    }

    public void updateDots(int length) {
        if (length == 1) {
            pinDot1.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (length == 2) {
            pinDot2.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (length == 3) {
            pinDot3.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (length == 4) {
            pinDot4.setBackgroundResource(R.drawable.pin_code_round_full);
        }
    }

    /**
     * Resets all four dots and the buffer; it runs on Clear and after a mismatch.
     */
    public void clearPin() {
        pinDot1.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinDot2.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinDot3.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinDot4.setBackgroundResource(R.drawable.pin_code_round_empty);
        passcodeInput.setText("");
    }

    /**
     * Requests an ad before leaving, as Cancel does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showAd();
        finish();
    }

    /**
     * Builds and loads an interstitial only when the isAdVisible resource is true. The listener
     * callbacks are empty, so a failed load leaves isLoaded false and showAd falls back to
     * StartApp.
     */
    private void loadInterstitialAd() {
        boolean isAd = getResources().getBoolean(R.bool.isAdVisible);
        if (isAd) {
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
     * Runs once per onCreate. While the MitSplash count is below 10, it raises the splash counter
     * by one per visit and resets it to 0 on the visit where it already equals splashLimit. Once
     * MitSplash reaches 10, the splash counter stays as it is.
     */
    private void updateAdCounter() {
        if (RewardPrefs.getMitSplash(activity) < 10) {
            if (RewardPrefs.getSplash(activity) == RewardPrefs.splashLimit) {
                RewardPrefs.setSplash(activity, 0);
            } else {
                StartAppAd.disableSplash();
                RewardPrefs.setSplash(activity, RewardPrefs.getSplash(activity) + 1);
            }
        }
    }

    /**
     * When isAdVisible is true, chooses one ad per call: a loaded interstitial first; otherwise a
     * rewarded video once the reward count has reached rewardStep; otherwise a StartApp ad. Each
     * path updates the RewardPrefs counters, which decide what later calls choose.
     */
    public void showAd() {
        boolean isAd = getResources().getBoolean(R.bool.isAdVisible);
        if (isAd) {


            // interstitialAd is non-null here, because loadInterstitialAd created it under the
            // same isAdVisible check.
            if (interstitialAd.isLoaded()) {

                // RewardG counts interstitials shown and goes back to 0 when it already equals
                // rewardLimit; either way, MitSplash is reset to 0.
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
                // Example with a rewardStep of 3 and a count starting at 0: three fallback
                // StartApp ads raise the count to 3, so the fourth fallback call plays the
                // rewarded video, which resets the count to 0.
                if (RewardPrefs.getRewardCount(activity) == RewardPrefs.rewardStep) {
                    showRewardedVideo();
                } else {
                    // The ad is shown and the counters rise only after the ad arrives; a failed
                    // load changes nothing.
                    startAppAd.loadAd(new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {
                            startAppAd.showAd();
                            RewardPrefs.setRewardCount(activity, RewardPrefs.getRewardCount(activity) + 1);
                            // MitSplash counts StartApp ads shown since the last interstitial;
                            // updateAdCounter stops changing the splash counter once it reaches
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
    }

    /**
     * Uses its own StartAppAd in rewarded-video mode; the completion listener is empty, so this
     * code grants nothing when a video ends.
     */
    private void showRewardedVideo() {
        final StartAppAd rewardedVideo = new StartAppAd(activity);
        rewardedVideo.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {

            }
        });

        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad arg0) {
                rewardedVideo.showAd();
                // The reward count resets only when a video actually arrives; if loading fails,
                // the count stays at rewardStep and the next call tries the video again.
                RewardPrefs.setRewardCount(activity, 0);
            }

            @Override
            public void onFailedToReceiveAd(Ad arg0) {
            }
        });
    }
}
