/*
 * Collects a new four-digit passcode on a keypad whose keys show a photo chosen in preferences,
 * cut to a saved mask shape. onCreate binds the views, then paints the background and keys and
 * attaches a text watcher to a hidden EditText that holds the digits typed so far. Each key press
 * in onClick appends one digit to that field. The watcher then fills the matching dot and, at four
 * digits, saves the entry to preferences, opens PhotoPasscodeConfirmActivity and closes this
 * screen. onTouch swaps a key between its pressed and normal images while it is held.
 */
package quavatec.lock.screen.animal.activity.photopasscode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.MitUtils.buttons.ThemeBitmaps;
import quavatec.lock.screen.animal.utils.BackgroundBuilder;
import quavatec.lock.screen.animal.utils.PreferenceHelper;
import quavatec.lock.screen.animal.utils.UriBitmapLoader;

public class PhotoPasscodeActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    private static final String logTag = "PinLockFragment_";
    /**
     * Number of digits in a passcode; it matches the four dot views, and both onClick and the
     * watcher compare the field's length with it.
     */
    public static final int pinLength = 4;

    //Views
    TableLayout padTable;
    /**
     * Hidden field holding the typed digits; its text length is the one count that drives the dots
     * and the hand-off to the confirm screen.
     */
    EditText passcodeInput;
    TextView clearButton, cancelButton;
    ImageView pinDot1, pinDot2, pinDot3, pinDot4, background;
    int screenWidth, screenHeight;
    /**
     * Key images for the held and released states, built once in loadPinImages and shared by all
     * ten keys.
     */
    Bitmap pressedBitmap, normalBitmap;
    int pressedShape, normalShape;

    private ImageView oneButton, twoButton, threeButton, fourButton, fiveButton, sixButton, sevenButton, eightButton, nineButton, zeroButton;
    BackgroundBuilder imageHelper;
    ThemeBitmaps shapeProvider;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_pass_code);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        imageHelper = new BackgroundBuilder(this);
        shapeProvider = new ThemeBitmaps(this);
        // bindViews must run before loadPinImages, which writes into the background, keys, dots
        // and hidden field that bindViews looks up; in the reverse order those fields would still
        // be null.
        bindViews();
        loadPinImages();
    }



    /**
     * Looks up every view in activity_photo_pass_code and sends clicks from the ten digit keys,
     * Clear and Cancel to onClick; only the digit keys also get onTouch, since only they swap
     * images.
     */
    private void bindViews() {
        passcodeInput = (EditText) findViewById(R.id.edt_PhotoPinPass);
        // Kept out of sight: digits come only from the on-screen keys, and the field acts as the
        // buffer whose changes the watcher observes.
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

    private void loadPinImages() {

        background.setImageBitmap(imageHelper.createBackground());

        normalShape = PreferenceHelper.getInt(getApplicationContext(), "prf_sel_normal_pin_img_shape_position", 0);

        // Loads the normal-key photo from the URI string saved in preferences, falling back to an
        // empty string when none is saved, and applies the mask for the saved shape index (default
        // 0).
        normalBitmap = BackgroundBuilder.applyMask(
                UriBitmapLoader.loadBitmap(Uri.parse(PreferenceHelper.getString(getApplicationContext(), "prf_selected_uri_normal_pin", ""))),
                shapeProvider.getPatternMask(normalShape));

        // Keys show the normal image at rest; the pressed image is used only later by onTouch, so
        // it can be built after this call.
        setButtonImages(normalBitmap);

        pressedShape = PreferenceHelper.getInt(getApplicationContext(), "prf_sel_pressed_pin_img_shape_position", 0);

        pressedBitmap = BackgroundBuilder.applyMask(
                UriBitmapLoader.loadBitmap(Uri.parse(PreferenceHelper.getString(getApplicationContext(), "prf_selected_uri_pressed_pin", ""))),
                shapeProvider.getPatternMask(pressedShape));

        // clearPin runs before setupPinWatcher, so its setText("") at start-up fires no watcher
        // callback.
        clearPin();

        setupPinWatcher();

    }


    /**
     * A digit key appends its digit only while fewer than pinLength digits are held: at length 3 a
     * press of 7 makes length 4, and later presses are ignored. Each append fires the watcher,
     * which does the rest.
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
                finish();
                break;
            // Clear empties the dots and the field; the watcher then sees length 0, which
            // updateDots ignores.
            case R.id.txt_Clear:
                clearPin();
                break;
            default:
                break;
        }
    }


    /**
     * The watcher's afterTextChanged is the only place this screen saves a passcode; the other two
     * callbacks do nothing.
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
                try {
                    // Runs after each single-digit append, so filling only the dot for the new
                    // length leaves all earlier dots filled.
                    updateDots(passcodeInput.getText().length());
                    int pinInputLength = passcodeInput.getText().length();
                    // a full passcode is stored and confirmed on the next screen
                    if (pinInputLength == pinLength) {
                        PreferenceHelper.putString(getApplicationContext(), "prf_set_photo_pin_code", passcodeInput.getText().toString());
                        Intent intent = new Intent(getApplicationContext(), PhotoPasscodeConfirmActivity.class);
                        // Calling finish after starting the confirm screen removes this screen
                        // from the back stack, so going back from the confirm screen does not
                        // return here.
                        startActivity(intent);
                        finish();
                    }

                } catch (Exception ex) {
                    // Any exception in the watcher is only logged, and the entry stays as it is.
                    Log.e(logTag, "" + ex);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shows the pressed image on ACTION_DOWN and the normal one on ACTION_UP; the mask strips
     * pointer-index bits from the action. The return value comes from the activity's onTouchEvent,
     * not the key's; while it is false, the key's own handling continues and onClick still fires.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast holds because only the ten ImageView keys register this listener.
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

    /**
     * Fills only the dot at position length and relies on earlier calls for the lower dots: typing
     * 5 then 2 calls it with 1 and then 2, filling dot1 and then dot2. Lengths 0 and above 4
     * change nothing.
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
     * Empties the dots before the text, so once the watcher is registered, its length-0 call finds
     * them already empty.
     */
    public void clearPin() {
        pinDot1.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinDot2.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinDot3.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinDot4.setBackgroundResource(R.drawable.pin_code_round_empty);
        passcodeInput.setText("");
    }
}
