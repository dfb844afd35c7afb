/*
 * Confirms a four-digit PIN by having it typed again on the same keypad of image buttons over
 * photo circles, and on a match switches the stored lock type to the round shape PIN. onCreate
 * first sets up the StartApp SDK, the splash counter and the interstitial, then builds the layout
 * the same way as the entry screen. Each key press appends to a hidden EditText buffer. At four
 * digits the buffer is compared with the PIN saved in preferences: a match writes the lock flags,
 * shows an ad and closes, while a mismatch clears the buffer for another try. Leaving by success,
 * Cancel or Back calls showAd, which picks among the interstitial, a StartApp ad and a rewarded
 * video using counters kept in RewardPrefs.
 */
package quavatec.lock.screen.animal.activity.roundpasscode;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.VideoListener;

import java.util.ArrayList;

import quavatec.lock.screen.animal.MitUtils.RewardPrefs;
import quavatec.lock.screen.animal.MitUtils.buttons.ThemeBitmaps;
import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.utils.AppConstants;
import quavatec.lock.screen.animal.utils.BackgroundBuilder;
import quavatec.lock.screen.animal.utils.PreferenceHelper;
import quavatec.lock.screen.animal.utils.UriBitmapLoader;

public class RoundPasscodeConfirmActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int PIN_LENGTH = 4;
    RelativeLayout roundPinLayout;
    int screenWidth, screenHeight;
    EditText passcodeField;
    TextView clearButton, cancelButton;
    ImageView pinDot1, pinDot2, pinDot3, pinDot4;
    ImageView[] pinCircles = new ImageView[10];
    ImageView[] keypadButtons = new ImageView[10];
    String savedPin;
    int shapePosition;
    ImageView backgroundView;
    /**
     * Set in onCreate before any ad call, because the SDK init, the RewardPrefs counters and the
     * ad objects all take it as their context.
     */
    Activity activity;
    BackgroundBuilder backgroundHelper;
    ThemeBitmaps shapeProvider;
    /**
     * Created only when the isAdVisible resource is true and stays null otherwise; showAd checks
     * the same resource before touching it, so both checks must read the same flag.
     */
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    /**
     * StartApp ad used by showAd when the interstitial has not finished loading.
     */
    StartAppAd startAppAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_round_pass_code_confirm);

        // Has to come before StartAppSDK.init and updateAdCounter, which both read activity.
        this.activity = this;
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", true);
        // Turns off StartApp's splash ad; updateAdCounter may turn it off again on the counting
        // path.
        StartAppAd.disableSplash();
        startAppAd=new StartAppAd(activity);
        updateAdCounter();
        // The request is built before loadInterstitial, which passes it to loadAd.
        adRequest = new AdRequest.Builder().build();
        // Loading starts here, so the ad can arrive while the user types, before showAd checks
        // isLoaded.
        loadInterstitial();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        backgroundHelper = new BackgroundBuilder(activity);
        shapeProvider = new ThemeBitmaps(activity);
        // bindViews must run before setupPinLayout, which adds children to roundPinLayout and
        // draws into backgroundView.
        bindViews();
        setupPinLayout();
    }

    private void bindViews() {
        roundPinLayout = (RelativeLayout) findViewById(R.id.rel_round_pin_confirm);
        passcodeField = (EditText) findViewById(R.id.edt_round_pin_code);
        passcodeField.setVisibility(View.GONE);
        clearButton = (TextView) findViewById(R.id.txt_Clear);
        cancelButton = (TextView) findViewById(R.id.txt_Cancel);
        pinDot1 = (ImageView) findViewById(R.id.pin_code_round1);
        pinDot2 = (ImageView) findViewById(R.id.pin_code_round2);
        pinDot3 = (ImageView) findViewById(R.id.pin_code_round3);
        pinDot4 = (ImageView) findViewById(R.id.pin_code_round4);
        backgroundView = (ImageView) findViewById(R.id.img_RoundPinLock_Background);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void setupPinLayout() {
        backgroundView.setImageBitmap(backgroundHelper.createBackground());
        shapePosition = PreferenceHelper.getInt(getApplicationContext(), "prf_selected_roundpinlock_shape_position", 0);
        savedPin = getIntent().getStringExtra("Pin");
        // Circle positions are defined for 540, 720 and 1080 pixel wide screens; any other
        // width takes the set of the next smaller one (below 720, the 540 set).
        for (int i = 0; i < pinCircles.length; i++) {
            pinCircles[i] = new ImageView(this);
            pinCircles[i].setId(i);
            pinCircles[i].setTag(i);
            // Same three disjoint width bands as the entry screen: 720 to 1079 px gives 135 px
            // circles, 1080 px and up gives 210 px, and below 720 px gives 75 px, each with its
            // own position table.
            if (screenWidth >= 720 && screenWidth < 1080) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(135, 135);
                layoutParams.setMargins(AppConstants.xPositions1[i], AppConstants.yPositions1[i], 0, 0);
                pinCircles[i].setLayoutParams(layoutParams);
            }
            if (screenWidth >= 1080) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(210, 210);
                layoutParams.setMargins(AppConstants.xPositions3[i], AppConstants.yPositions3[i], 0, 0);
                pinCircles[i].setLayoutParams(layoutParams);
            }
            if (screenWidth < 720) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(75, 75);
                layoutParams.setMargins(AppConstants.xPositions2[i], AppConstants.yPositions2[i], 0, 0);
                pinCircles[i].setLayoutParams(layoutParams);
            }
            // Circles are added before the buttons, so each button is drawn over its circle.
            roundPinLayout.addView(pinCircles[i]);
        }

        // Same stored photo list as the entry screen; entry i goes into circle i, a null entry
        // leaves that circle blank, and an empty list leaves all of them blank.
        String[] uriPaths = getStringArrayPref("URI_PATH_ARRAY", getApplicationContext());
        if (uriPaths.length > 0) {
            for (int i = 0; i < uriPaths.length; i++) {
                if (uriPaths[i] == null) {
                    pinCircles[i].setImageBitmap(null);
                } else {
                    Bitmap photo = UriBitmapLoader.loadBitmap(Uri.parse(uriPaths[i]));
                    Bitmap shapeMask = shapeProvider.getHeartMask(shapePosition);
                    pinCircles[i].setImageBitmap(BackgroundBuilder.applyMask(photo, shapeMask));
                }
            }
        }

        for (int i = 0; i < keypadButtons.length; i++) {
            keypadButtons[i] = new ImageView(this);
            ArrayList<Bitmap> keyFaces = shapeProvider.getFrameList(shapePosition);
            // Face i is paired with id i, and the id alone decides which digit the listener
            // appends.
            keypadButtons[i].setImageBitmap(keyFaces.get(i));
            keypadButtons[i].setBackground(shapeProvider.getShapeHoverDrawable(shapePosition));
            keypadButtons[i].setId(i);
            keypadButtons[i].setTag(i);
            keypadButtons[i].setClickable(true);
            if (screenWidth >= 720 && screenWidth < 1080) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(135, 135);
                layoutParams.setMargins(AppConstants.xPositions1[i], AppConstants.yPositions1[i], 0, 0);
                keypadButtons[i].setLayoutParams(layoutParams);
            }
            if (screenWidth >= 1080) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(210, 210);
                layoutParams.setMargins(AppConstants.xPositions3[i], AppConstants.yPositions3[i], 0, 0);
                keypadButtons[i].setLayoutParams(layoutParams);
            }
            if (screenWidth < 720) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(75, 75);
                layoutParams.setMargins(AppConstants.xPositions2[i], AppConstants.yPositions2[i], 0, 0);
                keypadButtons[i].setLayoutParams(layoutParams);
            }
            roundPinLayout.addView(keypadButtons[i]);
            // Every button runs the same handler, which reads the digit from the clicked view's
            // id.
            keypadButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case 0:
                            // Taps beyond four digits are ignored, so the buffer never grows past
                            // PIN_LENGTH.
                            if (passcodeField.getText().length() < PIN_LENGTH) {
                                passcodeField.append("0");
                            }
                            break;
                        case 1:
                            if (passcodeField.getText().length() < PIN_LENGTH) {
                                passcodeField.append("1");
                            }
                            break;
                        case 2:
                            if (passcodeField.getText().length() < PIN_LENGTH) {
                                passcodeField.append("2");
                            }
                            break;
                        case 3:
                            if (passcodeField.getText().length() < PIN_LENGTH) {
                                passcodeField.append("3");
                            }
                            break;
                        case 4:
                            if (passcodeField.getText().length() < PIN_LENGTH) {
                                passcodeField.append("4");
                            }
                            break;
                        case 5:
                            if (passcodeField.getText().length() < PIN_LENGTH) {
                                passcodeField.append("5");
                            }
                            break;
                        case 6:
                            if (passcodeField.getText().length() < PIN_LENGTH) {
                                passcodeField.append("6");
                            }
                            break;
                        case 7:
                            if (passcodeField.getText().length() < PIN_LENGTH) {
                                passcodeField.append("7");
                            }
                            break;
                        case 8:
                            if (passcodeField.getText().length() < PIN_LENGTH) {
                                passcodeField.append("8");
                            }
                            break;
                        case 9:
                            if (passcodeField.getText().length() < PIN_LENGTH) {
                                passcodeField.append("9");
                            }
                            break;
                    }
                    // Fills the dot for the new length; typing the third digit, for example, fills
                    // the third dot.
                    updateDots(passcodeField.getText().length());
                    if (passcodeField.getText().length() == PIN_LENGTH) {
                        // The typed digits are compared with the PIN the entry screen stored under
                        // prf_set_round_pin_code.
                        String pin = PreferenceHelper.getString(getApplicationContext(), "prf_set_round_pin_code", "");
                        // The buffer holds only digits, so equalsIgnoreCase behaves the same as
                        // equals here.
                        if (pin.equalsIgnoreCase(passcodeField.getText().toString())) {
                            // A match turns on prf_set_pin and the round shape lock, and turns off
                            // each of the other lock flags written below, so among these flags
                            // only the round shape one is left set.
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_pin", true);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_round_shape_pin_lock", true);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_photo_pattern_lock", false);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_polygon_shape_pin_lock", false);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_regular_pin_lock", false);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_shape_pattern_lock", false);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_button_pattern_lock", false);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_pin_lock_photo", false);
                            // showAd is called before finish. The toast uses the application
                            // context, so it still shows after the activity closes.
                            showAd();
                            finish();
                            Toast.makeText(getApplicationContext(), "Set Passcode Successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            // On a mismatch the dots and buffer are reset and the user stays on
                            // this screen; the stored PIN is kept, so the next attempt is compared
                            // with the same value.
                            clearPin();
                            passcodeField.setText("");
                            Toast.makeText(getApplicationContext(), "Passcode not matched. Try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Same reader as on the entry screen: the size is stored under key_size and the items under
     * key_0, key_1 and so on in preferencename. No stored size gives an empty array, and a missing
     * item gives null.
     */
    public String[] getStringArrayPref(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("preferencename", MODE_PRIVATE);
        int size = prefs.getInt(key + "_size", 0);
        String array[] = new String[size];
        for (int i = 0; i < size; i++)
            array[i] = prefs.getString(key + "_" + i, null);
        return array;
    }

    /**
     * Marks only the dot at the given length as full. Dots are emptied by clearPin, which also
     * runs after a mismatch.
     */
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
     * Resets all four dots and the buffer together so the display stays in step with the typed
     * length.
     */
    public void clearPin() {
        pinDot1.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinDot2.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinDot3.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinDot4.setBackgroundResource(R.drawable.pin_code_round_empty);
        passcodeField.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel leaves without changing any lock flag, but still goes through showAd on the
            // way out.
            case R.id.txt_Cancel:
                passcodeField.setText("");
                showAd();
                finish();
                break;
            case R.id.txt_Clear:
                clearPin();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showAd();
        finish();
    }


    /**
     * Builds the interstitial and starts loading it only when the isAdVisible resource is true,
     * using the unit id from string resources. Both listener callbacks are empty, so the load
     * result is seen only later, through isLoaded in showAd.
     */
    private void loadInterstitial() {
        boolean isAdVisible = getResources().getBoolean(R.bool.isAdVisible);
        if (isAdVisible) {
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

    // Splash counter: reset once it hits the limit, otherwise keep the splash disabled and count up
    private void updateAdCounter() {
        // Counting only runs while MitSplash is below 10. Splash rises by one each time this
        // screen opens and wraps to 0 on the next call after it reaches splashLimit; with a limit
        // of 3, for example, successive opens give 1, 2, 3, then 0.
        if (RewardPrefs.getMitSplash(activity) < 10) {
            if (RewardPrefs.getSplash(activity) == RewardPrefs.splashLimit) {

                RewardPrefs.setSplash(activity,0);

            } else {

                StartAppAd.disableSplash();
                RewardPrefs.setSplash(activity,RewardPrefs.getSplash(activity) + 1);

            }
        }
    }


    /**
     * Chooses at most one ad per call. With the interstitial loaded, it is shown and MitSplash
     * goes back to 0, while RewardG counts shows and wraps to 0 after reaching rewardLimit.
     * Otherwise RewardCount decides between a rewarded video and a plain StartApp ad, and nothing
     * happens while the isAdVisible resource is false.
     */
    public void showAd() {
        boolean isAdVisible = getResources().getBoolean(R.bool.isAdVisible);
        if (isAdVisible) {
            // isLoaded reports whether the load started in onCreate has completed by the time the
            // user leaves.
            if (interstitialAd.isLoaded()) {

                // Both branches show the ad and reset MitSplash; they differ only in whether
                // RewardG wraps to 0 or rises by one.
                if (RewardPrefs.getRewardG(activity) == RewardPrefs.rewardLimit) {
                    RewardPrefs.setMitSplash(activity,0);
                    RewardPrefs.setRewardG(activity,0);
                    interstitialAd.show();
                } else {
                    interstitialAd.show();
                    RewardPrefs.setMitSplash(activity,0);
                    RewardPrefs.setRewardG(activity,RewardPrefs.getRewardG(activity) + 1);
                }
            } else {
                // Interstitial not ready: fall back to StartApp, with a rewarded video every few times
                if (RewardPrefs.getRewardCount(activity) == RewardPrefs.rewardStep) {

                    // RewardCount is reset only when the video actually arrives. If the video
                    // fails to load, the count stays at rewardStep and the next fallback tries a
                    // video again.
                    showRewardedVideo();


                } else {

                    // The ad is shown from the load callback, and since every caller finishes
                    // right after showAd, this callback can run after the activity has closed. The
                    // counters move only when an ad is received.
                    startAppAd.loadAd(new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {

                            startAppAd.showAd();
                            // With rewardStep at 3, for example, counts 0, 1 and 2 each give a
                            // plain ad, and the call that finds 3 shows a rewarded video instead.
                            RewardPrefs.setRewardCount(activity,RewardPrefs.getRewardCount(activity) + 1);
                            // MitSplash rises with each fallback. After ten fallbacks without an
                            // interstitial, updateAdCounter stops counting.
                            RewardPrefs.setMitSplash(activity,RewardPrefs.getMitSplash(activity) + 1);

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
     * Uses a fresh StartAppAd in rewarded video mode and shows it as soon as it loads, which
     * resets RewardCount to 0. The completion callback is empty, so finishing the video triggers
     * nothing further here.
     */
    private void showRewardedVideo() {
        final StartAppAd rewardedVideo = new StartAppAd(activity);
        rewardedVideo.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {

            }
        });
        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                rewardedVideo.showAd();
                RewardPrefs.setRewardCount(activity,0);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });

    }


}
