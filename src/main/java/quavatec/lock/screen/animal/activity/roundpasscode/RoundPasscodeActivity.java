/*
 * Collects a new four-digit PIN on a keypad of ten image buttons laid over ten photo circles, then
 * hands it to the confirm screen. onCreate reads the screen size, builds the helpers, binds the
 * XML views and calls setupPinLayout, which adds the circles and buttons in code and fills them
 * from stored preferences. Each key press appends its digit to a hidden EditText that serves as
 * the PIN buffer, and updateDots fills the dot for the new length. The fourth digit saves the PIN,
 * starts RoundPasscodeConfirmActivity with it and closes this screen. Clear empties the buffer and
 * dots; Cancel closes without saving anything.
 */
package quavatec.lock.screen.animal.activity.roundpasscode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import quavatec.lock.screen.animal.MitUtils.buttons.ThemeBitmaps;
import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.utils.AppConstants;
import quavatec.lock.screen.animal.utils.BackgroundBuilder;
import quavatec.lock.screen.animal.utils.PreferenceHelper;
import quavatec.lock.screen.animal.utils.UriBitmapLoader;

public class RoundPasscodeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Upper bound checked before every append; reaching it exactly is what triggers saving the PIN
     * and moving to the confirm screen.
     */
    public static final int PIN_LENGTH = 4;
    RelativeLayout roundPinLayout;
    int screenWidth, screenHeight;
    /**
     * Set to GONE in bindViews and used only as the string of digits typed so far; its length
     * drives both the dots and the hand-off.
     */
    EditText passcodeField;
    TextView clearButton, cancelButton;
    ImageView pinDot1, pinDot2, pinDot3, pinDot4;
    /**
     * Index i of both arrays gets the same size and margins, so keypad button i sits exactly over
     * photo circle i.
     */
    ImageView[] pinCircles = new ImageView[10];
    ImageView[] keypadButtons = new ImageView[10];
    /**
     * Chosen shape index, read from preferences in setupPinLayout and passed to every ThemeBitmaps
     * call so masks, key faces and hover backgrounds all come from the same shape.
     */
    int shapePosition;
    ImageView backgroundView;
    BackgroundBuilder backgroundHelper;
    ThemeBitmaps shapeProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the screen uses the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_round_pass_code);
        // The raw pixel width selects which of the three fixed position tables setupPinLayout
        // uses; the height is only logged.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        Log.e("TAG", "Width :" + screenWidth + "Height :" + screenHeight);
        backgroundHelper = new BackgroundBuilder(this);
        shapeProvider = new ThemeBitmaps(this);
        // bindViews must run first, since setupPinLayout adds children to roundPinLayout and draws
        // into backgroundView, which stay null until bound.
        bindViews();
        setupPinLayout();
    }

    /**
     * Only Clear and Cancel are routed to this activity's onClick; the keypad buttons get their
     * own listener in setupPinLayout.
     */
    private void bindViews() {
        roundPinLayout = (RelativeLayout) findViewById(R.id.rel_round_pin_lock);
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

    /**
     * Builds the dynamic part of the screen in three passes: positioned empty circles, then stored
     * photos masked into them, then the keypad buttons on top.
     */
    private void setupPinLayout() {
        backgroundView.setImageBitmap(backgroundHelper.createBackground());
        shapePosition = PreferenceHelper.getInt(getApplicationContext(), "prf_selected_roundpinlock_shape_position", 0);
        // Circle positions are defined for 540, 720 and 1080 pixel wide screens; any other
        // width takes the set of the next smaller one (below 720, the 540 set).
        for (int i = 0; i < pinCircles.length; i++) {
            pinCircles[i] = new ImageView(this);
            pinCircles[i].setId(i);
            pinCircles[i].setTag(i);
            // The three width checks are disjoint and together cover every width, so each circle
            // gets exactly one layout. For example, a 720 px wide screen lands here with 135 px
            // squares at entry i of xPositions1/yPositions1, 1080 px takes the 210 px branch and
            // 480 px the 75 px branch.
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
            // Added before the keypad buttons, so within the RelativeLayout each circle is drawn
            // beneath the button later placed at the same spot.
            roundPinLayout.addView(pinCircles[i]);
        }

        // Stored photo URIs, matched to circles by index; when nothing has been saved, the array
        // is empty and every circle stays blank.
        String[] uriPaths = getStringArrayPref("URI_PATH_ARRAY", getApplicationContext());
        if (uriPaths.length > 0) {
            for (int i = 0; i < uriPaths.length; i++) {
                // A null entry leaves that circle without an image instead of loading a bitmap.
                if (uriPaths[i] == null) {
                    pinCircles[i].setImageBitmap(null);
                } else {
                    Bitmap photo = UriBitmapLoader.loadBitmap(Uri.parse(uriPaths[i]));
                    // Mask for the chosen shape; applyMask combines it with the loaded photo to
                    // produce the circle's image.
                    Bitmap shapeMask = shapeProvider.getHeartMask(shapePosition);
                    pinCircles[i].setImageBitmap(BackgroundBuilder.applyMask(photo, shapeMask));
                }
            }
        }

        for (int i = 0; i < keypadButtons.length; i++) {
            keypadButtons[i] = new ImageView(this);
            // Key faces are indexed by i, so face i has to show digit i to match the digit the
            // listener appends for this button.
            ArrayList<Bitmap> keyFaces = shapeProvider.getFrameList(shapePosition);
            keypadButtons[i].setImageBitmap(keyFaces.get(i));
            keypadButtons[i].setBackground(shapeProvider.getShapeHoverDrawable(shapePosition));
            // The id equals the key index, and the click handler switches on it to pick which
            // digit to append.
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
            // Each button gets its own listener object, but all of them run the same code keyed on
            // v.getId().
            keypadButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case 0:
                            // Digits are dropped once four are stored. For example, with "12"
                            // typed, tapping key 7 gives "127".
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
                    // Runs after every tap, so typing the third digit, as in "127", fills the
                    // third dot.
                    updateDots(passcodeField.getText().length());
                    // The PIN is written under prf_set_round_pin_code before leaving, because the
                    // confirm screen compares its input against this stored value.
                    if (passcodeField.getText().length() == PIN_LENGTH) {
                        PreferenceHelper.putString(getApplicationContext(), "prf_set_round_pin_code", passcodeField.getText().toString());
                        Intent i = new Intent(getApplicationContext(), RoundPasscodeConfirmActivity.class);
                        i.putExtra("Pin", passcodeField.getText().toString());
                        startActivity(i);
                        // Finishing removes this screen from the back stack, so leaving the
                        // confirm screen does not return here.
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Reads an array stored as a count under key_size plus one string per index under key_0, key_1
     * and so on, in the preferences file named preferencename. With no count stored, size is 0 and
     * an empty array comes back; a missing element reads as null.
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
     * Fills only the dot for the given length and never empties any; length 0 or above 4 changes
     * nothing. Dots return to empty only through clearPin.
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
     * Resets all four dots and the buffer together, so the dot display matches the typed length
     * again.
     */
    public void clearPin() {
        pinDot1.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinDot2.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinDot3.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinDot4.setBackgroundResource(R.drawable.pin_code_round_empty);
        passcodeField.setText("");
    }

    /**
     * Handles only the Clear and Cancel text views; keypad taps never reach this method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_Cancel:
                // Cancel drops the typed digits and closes without writing any preference.
                passcodeField.setText("");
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
        finish();
    }
}
