/*
 * First step of setting a button pattern. It draws the generated background and waits for the user
 * to enter a pattern on Button9LockView. If the pattern string has at least four characters, it is
 * passed as "STR_PATTERN" to ButtonPatternLockConfirmActivity and this screen closes. Cancel, the
 * back icon and system back only close the screen and save nothing.
 */
package quavatec.lock.screen.animal.activity.buttonpattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.utils.BackgroundBuilder;
import quavatec.lock.screen.animal.utils.Button9LockView;

// screen for drawing a new button pattern
public class ButtonPatternSetActivity extends AppCompatActivity implements View.OnClickListener {

    // text view
    TextView cancelText;

    // image views
    ImageView backgroundImage;

    // app activity
    Activity activity;

    // button view
    ImageView backButton;

    // button lock view
    Button9LockView patternLockView;

    // background helper
    BackgroundBuilder backgroundHelper;

    int screenWidth, screenHeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // making screen full
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // setting layout
        setContentView(R.layout.activity_button_pattern_set);

        // creating object for activity
        activity = this;

        // Finding screen width and height of device
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // creating object for background helper class
        backgroundHelper = new BackgroundBuilder(activity);

        // method for find views by id
        findViews();

        // method to set up pattern lock
        setupPatternLock();
    }


    // Find all view by id
    private void findViews() {

        backgroundImage = (ImageView) findViewById(R.id.img_ButtonPatternLockSet_Background);
        cancelText = (TextView) findViewById(R.id.txt_ButtonCancelSetPattern);
        backButton = (ImageView) findViewById(R.id.btn_back);
        patternLockView = (Button9LockView) findViewById(R.id.lock_9_view);

        cancelText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void setupPatternLock() {

        // The background is drawn before the callback is attached, so it is in place before any
        // pattern can be entered.
        backgroundImage.setImageBitmap(backgroundHelper.createBackground());

        try {
            patternLockView.setCallBack(new Button9LockView.ButtonPatternCallback() {
                @Override
                public void onPatternEntered(String s) {
                    // The check is on the string length: "123" is rejected with a toast and the
                    // user stays here, while "1234" goes on to confirmation.
                    if (s.length() < 4) {
                        Toast.makeText(getApplicationContext(), "Please select 4 digit ", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), ButtonPatternLockConfirmActivity.class);
                        intent.putExtra("STR_PATTERN", s);
                        startActivity(intent);
                        // Closing here means back from the confirm screen does not return to a
                        // stale drawing. The reset link there opens a fresh instance.
                        finish();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_back:
                finish();
                break;
            case R.id.txt_ButtonCancelSetPattern:
                // Cancel behaves like the back icon: nothing is saved and no confirm screen opens.
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
