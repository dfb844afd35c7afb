/*
 * Lets the user pick a four-digit passcode on a custom keypad, the first of two steps. Each digit
 * key appends its own label to a hidden EditText, which serves as the input buffer. A TextWatcher
 * on that field fills one indicator circle per character. Once four are present, it writes the
 * text to preferences under "prf_set_pin_code", starts PassCodeButtonConfirmActivity and finishes.
 * onCreate builds the two theme helpers and binds the views before setupButtons styles them, and
 * the watcher is attached only after the first reset. Clear empties the buffer and the circles;
 * Cancel and Back finish without storing anything.
 */
package quavatec.lock.screen.animal.activity.buttonpasscode;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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

/**
 * The activity is itself the click listener for all twelve keypad views, ten digits plus Clear and
 * Cancel, so onClick tells them apart only by view id.
 */
public class PassCodeButtonActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Caps input in onClick and triggers the save in the watcher; updatePinCircles handles only
     * lengths 1 to 4, so a larger value would leave the extra digits without a circle.
     */
    public static final int PIN_LENGTH = 4;
    ImageView pinCircle1, pinCircle2, pinCircle3, pinCircle4, backgroundImage;
    /**
     * Its text is the entered digits, and every change to it, including resetPin's clearing, runs
     * the watcher from setupPinTextWatcher.
     */
    EditText passEditText;
    TableLayout padTableLayout;
    TextView clearButton, cancelButton;
    int screenWidth, screenHeight;
    BackgroundBuilder backgroundHelper;
    ThemeBitmaps buttonBackgroundHelper;

    /*----------Button Control with invoked by 'OnClick' event ------------*/
    private TextView oneButton;
    private TextView twoButton;
    private TextView threeButton;
    private TextView fourButton;
    private TextView fiveButton;
    private TextView sixButton;
    private TextView sevenButton;
    private TextView eightButton;
    private TextView nineButton;
    private TextView zeroButton;
    /*----------Button Control with invoked by 'OnClick' event ------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_code_button);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Both helpers must exist before setupButtons, which asks them for the background bitmap
        // and the key drawables.
        backgroundHelper = new BackgroundBuilder(this);
        buttonBackgroundHelper = new ThemeBitmaps(this);

        // initViews fills the view fields that setupButtons and onClick read, so it has to run
        // first or those calls hit null references.
        initViews();
        setupButtons();

    }


    private void initViews() {
        passEditText = (EditText) findViewById(R.id.edt_pass);
        // Hidden from view; it still holds the digits that the keypad appends.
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
        backgroundImage = (ImageView) findViewById(R.id.img_PinLockSet_Background);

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

        // Falls back to style position 0 when no choice has been stored; the same position picks
        // the drawable for every digit key.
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
        // Reads the same preference again, so the text color follows the same stored position as
        // the backgrounds.
        applyButtonStyle(PreferenceHelper.getInt(getApplicationContext(), "prf_selected_pinlock_button_position", 0));
        // Clearing happens before the watcher exists, so this setText("") produces no watcher
        // callback; the circles are emptied directly.
        resetPin();
        setupPinTextWatcher();
    }

    private void applyButtonStyle(int buttonStylePosition) {
        // Only stored position 6 turns the digit text black; any other position keeps the colors
        // set in the layout.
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
                // Each digit case repeats this check, so once four characters are present further
                // taps change nothing. Example: with "123" held, tapping 4 gives "1234" and the
                // watcher fires; a fifth tap finds length 4 and is ignored.
                if (passEditText.getText().length() < PIN_LENGTH) {
                    // Appends the key's own label text, so the stored PIN is whatever characters
                    // the layout shows on the keys.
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
                // Nothing is written to preferences before four digits are entered, so cancelling
                // leaves any earlier stored value untouched.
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
                // Any exception in the handler is caught and printed, so a failure while saving or
                // starting the next screen leaves this screen open.
                try {
                    // Runs on every change, including the empty text set by resetPin, where length
                    // 0 matches no branch.
                    updatePinCircles(passEditText.getText().length());

                    // Exact equality, so the save happens once, on the change that brings the
                    // length to four.
                    if (passEditText.getText().length() == PIN_LENGTH) {

                        // The confirm step reads this same key back and compares it with the
                        // second entry.
                        PreferenceHelper.putString(getApplicationContext(), "prf_set_pin_code", passEditText.getText().toString());
                        final Intent intent = new Intent(getApplicationContext(), PassCodeButtonConfirmActivity.class);
                        startActivity(intent);
                        // Finishing removes the entry screen, so leaving the confirm screen does
                        // not return here with four digits already shown.
                        finish();


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Fills only the circle whose position equals the current length, relying on digits arriving
     * one at a time: lengths 1, 2, 3 fill circles 1, 2, 3 in turn, so after three taps all three
     * are full. It never empties a circle, and lengths 0 or above 4 change nothing, which is why
     * resetPin empties all four itself.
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

    /**
     * Empties all four circles and the buffer; used by the Clear key and once during setup.
     */
    public void resetPin() {
        pinCircle1.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinCircle2.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinCircle3.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinCircle4.setBackgroundResource(R.drawable.pin_code_round_empty);
        passEditText.setText("");
    }

    @Override
    public void onBackPressed() {
        // As with Cancel, no PIN is stored on this path.
        super.onBackPressed();
        finish();
    }
}
