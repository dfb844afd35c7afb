package quavatec.lock.screen.animal.activity.polygonpasscode;

import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;

import quavatec.lock.screen.animal.MitUtils.buttons.ThemeBitmaps;
import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.utils.AppConstants;
import quavatec.lock.screen.animal.utils.BackgroundBuilder;
import quavatec.lock.screen.animal.utils.PreferenceHelper;
import quavatec.lock.screen.animal.utils.UriBitmapLoader;

/**
 * First step of setting the polygon passcode: collects four digits on the polygon pad, stores them
 * and hands them to PolygonPasscodeConfirmActivity as "CirclePin" for the second entry.
 */
public class PolygonPasscodeActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int PIN_LENGTH = 4;
    RelativeLayout polygonPinLayout;
    int screenWidth;
    EditText passcodeField;
    TextView clearButton, cancelButton;
    ImageView pinDot1, pinDot2, pinDot3, pinDot4;
    /**
     * Ten slots, one per digit: index i holds the photo tile and the key for digit i.
     */
    ImageView[] pinTiles = new ImageView[10];
    ImageView[] keypadButtons = new ImageView[10];
    int shapePosition;
    ImageView backgroundView;
    BackgroundBuilder backgroundHelper;
    ThemeBitmaps shapeProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_polygon_pass_code);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        backgroundHelper = new BackgroundBuilder(this);
        shapeProvider = new ThemeBitmaps(this);
        bindViews();
        setupPinLayout();
    }

    private void bindViews() {
        polygonPinLayout = (RelativeLayout) findViewById(R.id.rel_circle_pin_lock);
        passcodeField = (EditText) findViewById(R.id.edt_circle_pin_code);
        // The field only holds the typed digits; the user sees progress through the four dots.
        passcodeField.setVisibility(View.GONE);
        clearButton = (TextView) findViewById(R.id.txt_Clear);
        cancelButton = (TextView) findViewById(R.id.txt_Cancel);
        pinDot1 = (ImageView) findViewById(R.id.pin_code_round1);
        pinDot2 = (ImageView) findViewById(R.id.pin_code_round2);
        pinDot3 = (ImageView) findViewById(R.id.pin_code_round3);
        pinDot4 = (ImageView) findViewById(R.id.pin_code_round4);
        backgroundView = (ImageView) findViewById(R.id.img_PolygonPinLock_Background);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void setupPinLayout() {
        backgroundView.setImageBitmap(backgroundHelper.createBackground());
        // The mask, key faces and hover drawable all follow the selected polygon shape.
        shapePosition = PreferenceHelper.getInt(getApplicationContext(), "prf_selected_polygonpinlock_shape_position", 0);
        for (int i = 0; i < pinTiles.length; i++) {
            pinTiles[i] = new ImageView(this);
            pinTiles[i].setId(i);
            pinTiles[i].setTag(i);
            placeTile(pinTiles[i], i);
        }

        // Stored photo paths are matched to tiles by index; a null entry leaves its tile empty.
        String[] paths = getStringArrayPref("POLYGON_URI_PATH_ARRAY", getApplicationContext());
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] != null) {
                Bitmap photo = UriBitmapLoader.loadBitmap(Uri.parse(paths[i]));
                pinTiles[i].setImageBitmap(BackgroundBuilder.applyMask(photo, shapeProvider.getHeartMask(shapePosition)));
            }
        }

        // Keys are added after the tiles at the same places, so each key is drawn over its photo.
        ArrayList<Bitmap> keyFaces = shapeProvider.getFrameList(shapePosition);
        for (int i = 0; i < keypadButtons.length; i++) {
            keypadButtons[i] = new ImageView(this);
            keypadButtons[i].setImageBitmap(keyFaces.get(i));
            keypadButtons[i].setBackground(shapeProvider.getShapeHoverDrawable(shapePosition));
            keypadButtons[i].setId(i);
            keypadButtons[i].setTag(i);
            keypadButtons[i].setClickable(true);
            placeTile(keypadButtons[i], i);
            keypadButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view id equals the digit. Presses after four digits are ignored.
                    if (passcodeField.getText().length() < PIN_LENGTH) {
                        passcodeField.append(String.valueOf(v.getId()));
                    }
                    updateDots(passcodeField.getText().length());
                    if (passcodeField.getText().length() == PIN_LENGTH) {
                        // Stored for the lock screen, and handed to the confirm screen to compare.
                        PreferenceHelper.putString(getApplicationContext(), "prf_set_polygon_pin_code", passcodeField.getText().toString());
                        Intent i = new Intent(getApplicationContext(), PolygonPasscodeConfirmActivity.class);
                        i.putExtra("CirclePin", passcodeField.getText().toString());
                        startActivity(i);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Sizes and places tile i of the pad and adds it. Positions are defined for 540, 720 and 1080
     * pixel wide screens; any other width takes the set of the next smaller one (below 720, 540).
     */
    private void placeTile(ImageView tile, int i) {
        RelativeLayout.LayoutParams layoutParams = null;
        if (screenWidth >= 720 && screenWidth < 1080) {
            layoutParams = new RelativeLayout.LayoutParams(135, 135);
            layoutParams.setMargins(AppConstants.xPositions4[i], AppConstants.yPositions4[i], 0, 0);
        } else if (screenWidth >= 1080) {
            layoutParams = new RelativeLayout.LayoutParams(210, 210);
            layoutParams.setMargins(AppConstants.xPositions6[i], AppConstants.yPositions6[i], 0, 0);
        } else if (screenWidth < 720) {
            layoutParams = new RelativeLayout.LayoutParams(75, 75);
            layoutParams.setMargins(AppConstants.xPositions5[i], AppConstants.yPositions5[i], 0, 0);
        }
        if (layoutParams != null) {
            tile.setLayoutParams(layoutParams);
        }
        polygonPinLayout.addView(tile);
    }

    /**
     * Reads an array saved as key_size plus key_0, key_1 and so on. A missing size gives an empty
     * array; missing entries come back null.
     */
    private String[] getStringArrayPref(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("preferencename", MODE_PRIVATE);
        int size = prefs.getInt(key + "_size", 0);
        String[] array = new String[size];
        for (int i = 0; i < size; i++) {
            array[i] = prefs.getString(key + "_" + i, null);
        }
        return array;
    }

    /**
     * Fills the dot for the new length; earlier dots stay filled from previous presses.
     */
    private void updateDots(int length) {
        ImageView[] dots = {pinDot1, pinDot2, pinDot3, pinDot4};
        if (length >= 1 && length <= PIN_LENGTH) {
            dots[length - 1].setBackgroundResource(R.drawable.pin_code_round_full);
        }
    }

    /**
     * Empties every dot and the field so entry restarts at the first digit.
     */
    private void clearPin() {
        pinDot1.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinDot2.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinDot3.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinDot4.setBackgroundResource(R.drawable.pin_code_round_empty);
        passcodeField.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_Cancel:
                // Nothing is stored on cancel; the PIN is saved only once four digits are entered.
                finish();
                break;
            case R.id.txt_Clear:
                clearPin();
                break;
        }
    }
}
