/*
 * Runs the first step of setting a shape-styled PIN: a four-digit keypad whose buttons use the
 * shape chosen in preferences, over a generated background bitmap. Each digit tap is appended to a
 * hidden EditText, and a TextWatcher on that field fills one progress dot per digit. When the
 * fourth digit arrives, the watcher stores the entry under "prf_set_pin_code", starts
 * PasscodeConfirmActivity, which reads that key, and closes this screen. Clear empties the entry
 * and the dots. Cancel closes the screen without saving.
 */
package quavatec.lock.screen.animal.activity.shapepasscode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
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

public class PasscodeActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Maximum number of digits. onClick ignores taps once the entry reaches it, and the watcher
     * saves when the entry equals it. The four dot views and the four branches of updateDots are
     * sized to match, so changing this value needs matching views and branches.
     */
    public static final int pinLength = 4;
    private static final String logTag = "PinLockFragment_";

    TableLayout tableLayout;
    /**
     * Hidden field (set to GONE in bindViews) that holds the entered digits. It is the only place
     * the PIN is kept while typing, and each change to it runs the watcher added in
     * addPinTextWatcher.
     */
    EditText passcodeInput;
    /**
     * Progress indicators. updateDots fills them one at a time and clearPin empties them all.
     */
    ImageView dot1, dot2, dot3, dot4;
    TextView clearButton, cancelButton;
    private TextView oneButton, twoButton, threeButton, fourButton, fiveButton, sixButton,
            sevenButton, eightButton, nineButton, zeroButton;
    ImageView background;

    int screenWidth;
    int screenHeight;
    BackgroundBuilder backgroundProvider;
    ThemeBitmaps shapeDrawables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //making app full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before bindViews, because findViewById searches the content view
        // set here.
        setContentView(R.layout.activity_pass_code);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        backgroundProvider = new BackgroundBuilder(this);
        shapeDrawables = new ThemeBitmaps(this);
        // bindViews must run before initPinPad, which uses the background, buttons, dots and input
        // field it looks up.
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

        background = (ImageView) findViewById(R.id.img_PinLockSet_Background);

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
        // Shape index saved elsewhere in preferences, defaulting to 0 when none is stored. The
        // same index is passed for all ten digit buttons, so they share one shape style.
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

        // clearPin runs before the watcher is attached, so clearing the text here does not trigger
        // afterTextChanged when the screen opens.
        clearPin();
        addPinTextWatcher();
    }

    @Override
    public void onClick(View view) {
        // Each digit case appends the tapped button's label, so the character entered is whatever
        // text the layout shows on that button. The length check drops taps once four digits are
        // present. For example, after "123" a tap on 4 makes "1234" and triggers the save, and any
        // later tap before the screen closes is ignored.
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
                // Closes without storing anything, so a value saved by an earlier run under
                // "prf_set_pin_code" is left as it was.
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
        // a text change listener.
        // when the pin count reaches pinLength, save it and move onto the confirm stage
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

                    // Fills the dot for the new length. After clearPin the length is 0, which
                    // updateDots ignores, and the dots are already empty.
                    updateDots(passcodeInput.getText().length());

                    // save the pin
                    if (passcodeInput.getText().length() == pinLength) {
                        String pin = passcodeInput.getText().toString();
                        PreferenceHelper.putString(getApplicationContext(), "prf_set_pin_code", pin);

                        Intent intent = new Intent(getApplicationContext(), PasscodeConfirmActivity.class);
                        startActivity(intent);
                        // Finishing here keeps this screen, with its full entry, off the back
                        // stack behind the confirm screen.
                        finish();
                    }
                } catch (Exception e) {
                    Log.e(logTag, "" + e);
                }

            }
        });
    }

    // update dots according to pin

    public void updateDots(int length) {
        // Only the dot at the given position is filled. The earlier dots are already full, because
        // digits arrive one at a time and clearPin resets all four. A length of 0 or above 4
        // changes nothing.
        if (length == 1) dot1.setBackgroundResource(R.drawable.pin_code_round_full);
        else if (length == 2) dot2.setBackgroundResource(R.drawable.pin_code_round_full);
        else if (length == 3) dot3.setBackgroundResource(R.drawable.pin_code_round_full);
        else if (length == 4) dot4.setBackgroundResource(R.drawable.pin_code_round_full);
    }

    // clear dots and entered pin

    public void clearPin() {
        // Empties all four dots first, then the text. Once the watcher is attached, setText("")
        // calls afterTextChanged with length 0, which leaves the dots alone.
        dot1.setBackgroundResource(R.drawable.pin_code_round_empty);
        dot2.setBackgroundResource(R.drawable.pin_code_round_empty);
        dot3.setBackgroundResource(R.drawable.pin_code_round_empty);
        dot4.setBackgroundResource(R.drawable.pin_code_round_empty);

        passcodeInput.setText("");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
