/*
 * Confirms a four-digit passcode against the one passed in the starting intent, using a pad of ten
 * shape-framed digit buttons laid over the user's masked photos. onCreate sets up the ad SDKs,
 * reads the screen width, builds the image helpers, then calls bindViews and setupPinPad in that
 * order. Each digit tap appends to a hidden EditText that acts as the shared entry buffer, fills
 * one progress dot through updateDots, and at four digits either stores preferences that make this
 * lock type the only active one, or clears the entry. Every exit path calls showAd, which picks an
 * AdMob interstitial, a StartApp ad or a StartApp rewarded video from counters kept in
 * RewardPrefs.
 */
package quavatec.lock.screen.animal.activity.polygonpasscode;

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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;

import java.util.ArrayList;

import quavatec.lock.screen.animal.MitUtils.RewardPrefs;
import quavatec.lock.screen.animal.MitUtils.buttons.ThemeBitmaps;
import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.utils.AppConstants;
import quavatec.lock.screen.animal.utils.BackgroundBuilder;
import quavatec.lock.screen.animal.utils.PreferenceHelper;
import quavatec.lock.screen.animal.utils.UriBitmapLoader;

public class PolygonPasscodeConfirmActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG_PREFIX = "CirclePinLockActivity_";
    /**
     * Caps both the append guard and the completion check in the digit listener; updateDots and
     * the layout only handle four dots, so a larger value would leave the extra digits with no dot
     * to fill.
     */
    public static final int PIN_LENGTH = 4;
    RelativeLayout confirmLayout;
    int screenWidth;
    int screenHeight;
    EditText pinInput;
    TextView clearButton, cancelButton;
    ImageView pinDot1, pinDot2, pinDot3, pinDot4;
    /**
     * Read from the intent extra in setupPinPad and dereferenced once four digits are entered, so
     * the extra must be present.
     */
    String expectedPin;
    /**
     * Shape index saved in preferences (0 when unset); it picks the photo mask, the digit face
     * bitmaps and the hover background from ThemeBitmaps.
     */
    int polygonShapePosition;
    ImageView backgroundView;
    /**
     * Photo slots and digit buttons share index i and the same position tables, so each button
     * sits exactly over its photo slot.
     */
    ImageView[] imageSlots = new ImageView[10];
    ImageView[] digitButtons = new ImageView[10];
    BackgroundBuilder imageHelper;
    ThemeBitmaps shapeProvider;
    StartAppAd startAppAd;

    /**
     * Admob Data
     */
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    AdRequest adRequest;

    /**
     * Kept as the Context for the ad SDKs and RewardPrefs, including inside listener callbacks
     * where this refers to the listener.
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_polygon_passcode_confirm);

        activity = this;
        // The SDK is initialised before the StartAppAd at the next lines is created;
        // updateAdCounter needs activity, which is assigned just above.
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        startAppAd = new StartAppAd(activity);
        updateAdCounter();

        // The request is built before loadInterstitialAd, which passes it to loadAd.
        adRequest = new AdRequest.Builder().build();
        loadInterstitialAd();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Width in pixels chooses the button size and position tables in setupPinPad.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        imageHelper = new BackgroundBuilder(this);
        shapeProvider = new ThemeBitmaps(this);

        // bindViews must run first: setupPinPad draws into backgroundView and confirmLayout, and
        // its click handlers use pinInput and the dots.
        bindViews();
        setupPinPad();
    }

    /**
     * Bind Views here
     */
    private void bindViews() {
        confirmLayout = (RelativeLayout) findViewById(R.id.rel_circle_pin_confirm);
        pinInput = (EditText) findViewById(R.id.edt_circle_pin_code);
        // Hidden because it only buffers the digits entered through the buttons; the four dots
        // show progress instead.
        pinInput.setVisibility(View.GONE);
        clearButton = (TextView) findViewById(R.id.txt_Clear);
        cancelButton = (TextView) findViewById(R.id.txt_Cancel);
        backgroundView = (ImageView) findViewById(R.id.img_PolygonPinLock_Background);

        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        pinDot1 = (ImageView) findViewById(R.id.pin_code_round1);
        pinDot2 = (ImageView) findViewById(R.id.pin_code_round2);
        pinDot3 = (ImageView) findViewById(R.id.pin_code_round3);
        pinDot4 = (ImageView) findViewById(R.id.pin_code_round4);
    }

    /**
     * Here we are placing buttons as per user selected shape
     */
    private void setupPinPad() {
        backgroundView.setImageBitmap(imageHelper.createBackground());
        // Read before any slot or button is built, since both use it to choose bitmaps.
        polygonShapePosition = PreferenceHelper.getInt(getApplicationContext(), "prf_selected_polygonpinlock_shape_position", 0);

        expectedPin = getIntent().getStringExtra("CirclePin");

        /**
         * Place the background shapes on which we will place our Photo
         */
        for (int i = 0; i < imageSlots.length; i++) {
            imageSlots[i] = new ImageView(this);

            // Ids 0 to 9 match the slot index; the digit buttons reuse the same ids, and their
            // listener turns the id straight into the digit.
            imageSlots[i].setId(i);
            imageSlots[i].setTag(i);
            // Widths 720, 1080 and 540 get a size and position: 135, 210 and 75 px with tables 4, 6
            // and 5. Any other width takes the set of the next smaller one (below 720, the 540
            // set).
            if (screenWidth >= 720 && screenWidth < 1080) {
                LayoutParams params = new LayoutParams(135,
                        135);
                params.setMargins(AppConstants.xPositions4[i], AppConstants.yPositions4[i], 0, 0);
                imageSlots[i].setLayoutParams(params);
            }

            if (screenWidth >= 1080) {
                LayoutParams params = new LayoutParams(210,
                        210);
                params.setMargins(AppConstants.xPositions6[i], AppConstants.yPositions6[i], 0, 0);
                imageSlots[i].setLayoutParams(params);
            }

            if (screenWidth < 720) {
                LayoutParams params = new LayoutParams(75,
                        75);
                params.setMargins(AppConstants.xPositions5[i], AppConstants.yPositions5[i], 0, 0);
                imageSlots[i].setLayoutParams(params);
            }

            // Slots are added before the buttons, so the buttons are drawn above the photos.
            confirmLayout.addView(imageSlots[i]);
        }
        /**
         * load saved images
         */
        String[] uriPaths = loadUriPaths("POLYGON_URI_PATH_ARRAY", getApplicationContext());
        if (uriPaths.length > 0) {
            // Each path fills the slot with the same index, so this expects at most ten stored
            // paths.
            for (int i = 0; i < uriPaths.length; i++) {
                // A missing entry comes back as null and leaves that slot blank.
                if (uriPaths[i] == null) {
                    imageSlots[i].setImageBitmap(null);
                } else {
                    Bitmap photo = UriBitmapLoader.loadBitmap(Uri.parse(uriPaths[i]));
                    // The loaded photo is cut to the selected shape's mask before display.
                    photo = BackgroundBuilder.applyMask(photo, this.shapeProvider.getHeartMask(this.polygonShapePosition));
                    imageSlots[i].setImageBitmap(photo);
                }
            }
        }

        /**
         * Place the buttons as per user selections
         * */
        for (int i = 0; i < digitButtons.length; i++) {
            digitButtons[i] = new ImageView(this);
            // Digit i shows the bitmap at index i, so the frame list must hold at least ten
            // bitmaps.
            ArrayList<Bitmap> digitFaces = shapeProvider.getFrameList(polygonShapePosition);
            digitButtons[i].setImageBitmap(digitFaces.get(i));
            digitButtons[i].setBackground(this.shapeProvider.getShapeHoverDrawable(polygonShapePosition));

            digitButtons[i].setId(i);
            digitButtons[i].setTag(i);
            digitButtons[i].setClickable(true);

            if (screenWidth >= 720 && screenWidth < 1080) {
                LayoutParams params = new LayoutParams(135,
                        135);
                params.setMargins(AppConstants.xPositions4[i], AppConstants.yPositions4[i], 0, 0);
                digitButtons[i].setLayoutParams(params);
            }

            if (screenWidth >= 1080) {
                LayoutParams params = new LayoutParams(210,
                        210);
                params.setMargins(AppConstants.xPositions6[i], AppConstants.yPositions6[i], 0, 0);
                digitButtons[i].setLayoutParams(params);
            }

            if (screenWidth < 720) {
                LayoutParams params = new LayoutParams(75,
                        75);
                params.setMargins(AppConstants.xPositions5[i], AppConstants.yPositions5[i], 0, 0);
                digitButtons[i].setLayoutParams(params);
            }

            confirmLayout.addView(digitButtons[i]);

            digitButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id equals the digit, e.g. the button with id 7 appends "7"; the length
                    // guard keeps the buffer at four digits at most.
                    switch (v.getId()) {
                        case 0:
                            if (pinInput.getText().length() < PIN_LENGTH)
                                pinInput.append("0");
                            break;
                        case 1:
                            if (pinInput.getText().length() < PIN_LENGTH)
                                pinInput.append("1");
                            break;
                        case 2:
                            if (pinInput.getText().length() < PIN_LENGTH)
                                pinInput.append("2");
                            break;
                        case 3:
                            if (pinInput.getText().length() < PIN_LENGTH)
                                pinInput.append("3");
                            break;
                        case 4:
                            if (pinInput.getText().length() < PIN_LENGTH)
                                pinInput.append("4");
                            break;
                        case 5:
                            if (pinInput.getText().length() < PIN_LENGTH)
                                pinInput.append("5");
                            break;
                        case 6:
                            if (pinInput.getText().length() < PIN_LENGTH)
                                pinInput.append("6");
                            break;
                        case 7:
                            if (pinInput.getText().length() < PIN_LENGTH)
                                pinInput.append("7");
                            break;
                        case 8:
                            if (pinInput.getText().length() < PIN_LENGTH)
                                pinInput.append("8");
                            break;
                        case 9:
                            if (pinInput.getText().length() < PIN_LENGTH)
                                pinInput.append("9");
                            break;
                        default:
                            break;
                    }

                    // Only the dot for the current length is filled, since earlier taps already
                    // filled the earlier ones; e.g. the third digit gives length 3 and fills
                    // pinDot3.
                    updateDots(pinInput.getText().length());
                    // At four digits the entry is checked; for digit strings equalsIgnoreCase
                    // gives the same result as equals.
                    if (pinInput.getText().length() == PIN_LENGTH) {
                        if (expectedPin.equalsIgnoreCase(pinInput.getText().toString())) {
                            // Marks a PIN as set and selects the polygon lock, while turning off
                            // every other lock type so that only one stays active.
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_pin", true);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_polygon_shape_pin_lock", true);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_photo_pattern_lock", false);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_round_shape_pin_lock", false);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_regular_pin_lock", false);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_shape_pattern_lock", false);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_set_button_pattern_lock", false);
                            PreferenceHelper.putBoolean(getApplicationContext(), "prf_pin_lock_photo", false);

                            /**
                             * Show interstitial ad
                             */
                            showAd();
                            finish();
                            Toast.makeText(getApplicationContext(), "Set Passcode Successfully", Toast.LENGTH_SHORT).show();

                        } else {
                            // On a mismatch all dots are emptied and the buffer cleared, so the
                            // next tap starts a fresh four-digit entry.
                            clearPin();
                            pinInput.setText("");
                            Toast.makeText(getApplicationContext(), "Passcode not matched. Try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

    }

    /**
     * Reads a stored string array from the "preferencename" file: the count at key + "_size" and
     * items at key + "_0", key + "_1" and so on; e.g. a size of 3 reads _0, _1 and _2.
     */
    public String[] loadUriPaths(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("preferencename", MODE_PRIVATE);
        int size = prefs.getInt(key + "_size", 0);
        String array[] = new String[size];
        for (int i = 0; i < size; i++)
            array[i] = prefs.getString(key + "_" + i, null);
        return array;
    }

    /**
     * Only fills dots; a length of 0 or above 4 changes nothing, and emptying is left to clearPin.
     */
    public void updateDots(int len) {
        if (len == 1) {
            pinDot1.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (len == 2) {
            pinDot2.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (len == 3) {
            pinDot3.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (len == 4) {
            pinDot4.setBackgroundResource(R.drawable.pin_code_round_full);
        }
    }

    /**
     * Resets all four dots and the buffer; used by the Clear button and after a wrong entry.
     */
    public void clearPin() {
        pinDot1.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinDot2.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinDot3.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinDot4.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinInput.setText("");
    }

    @Override
    public void onClick(View v) {
        // Handles only Clear and Cancel; digit buttons have their own listeners.
        switch (v.getId()) {
            case R.id.txt_Cancel:
                /**
                 * Show interstitial ad
                 */
                showAd();
                finish();
                break;

            case R.id.txt_Clear:
                clearPin();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        /**
         * Show interstitial ad
         */
        showAd();
        finish();
    }

    /**
     * Load Admob Interstitial Ad
     */
    private void loadInterstitialAd() {
        // With isAdVisible false the interstitial is never created; showAd checks the same flag
        // before touching it.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            interstitialAd.loadAd(adRequest);
            // Both callbacks are empty, so the load result is only seen through isLoaded in
            // showAd.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }
            });
        }
    }

    /**
     * Updates the StartApp splash counter while fewer than 10 ads were counted
     */
    private void updateAdCounter() {
        // Runs only while fewer than ten StartApp ads are counted. The splash counter cycles from
        // 0 up to splashLimit and then wraps back to 0. For example, with a limit of 3 it goes 0,
        // 1, 2, 3, 0. The wrapping call skips StartAppAd.disableSplash().
        if ((RewardPrefs.getMitSplash(activity)) < 10) {
            if (RewardPrefs.getSplash(activity) == RewardPrefs.splashLimit) {
                RewardPrefs.setSplash(activity, 0);
            } else {
                StartAppAd.disableSplash();
                RewardPrefs.setSplash(activity, RewardPrefs.getSplash(activity) + 1);
            }
        }
    }

    /**
     * Show admob interstitial ad
     * Before showing admob ad make sure it finished loading
     * If not then show a StartApp ad, or a StartApp rewarded video once the reward counter is reached
     */
    public void showAd() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitialAd.isLoaded()) {
                // Both branches show the interstitial and zero MitSplash; they differ only in
                // RewardG, which resets at rewardLimit and otherwise goes up by one, e.g. with a
                // limit of 3 it runs 0, 1, 2, 3, 0.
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
                // Used when no interstitial is ready: once RewardCount reaches rewardStep a
                // rewarded video is shown instead of a plain StartApp ad.
                if (RewardPrefs.getRewardCount(activity) == RewardPrefs.rewardStep) {
                    showRewardedVideo();
                } else {
                    // Loading is asynchronous, so showAd returns, and the caller finishes, before
                    // the ad arrives.
                    startAppAd.loadAd(new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad adInfo) {
                            startAppAd.showAd();
                            // Counts go up only inside onReceiveAd, after the StartApp ad is ready.
                            // This raises MitSplash toward the ten-ad gate in updateAdCounter.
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
     * Show Startapp rewarded video
     */
    private void showRewardedVideo() {
        // A separate StartAppAd is created for the rewarded mode; its completion callback is
        // empty, so watching the video grants nothing here.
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
                // Resetting the count means rewardStep more plain StartApp ads must be shown
                // before the next rewarded video.
                RewardPrefs.setRewardCount(activity, 0);
            }

            @Override
            public void onFailedToReceiveAd(Ad adInfo) {
            }
        });
    }
}
