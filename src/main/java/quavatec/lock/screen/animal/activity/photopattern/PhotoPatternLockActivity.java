/*
 * First step of setting the photo pattern: the user draws a pattern on PhotoLock9View. A pattern
 * string shorter than 4 characters is rejected with a toast and the user can draw again. A longer
 * one is passed as "STR_PATTERN" to PhotoPatternConfirmActivity, and this screen closes. The back
 * and cancel controls close the screen without saving anything.
 */
package quavatec.lock.screen.animal.activity.photopattern;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.utils.BackgroundBuilder;
import quavatec.lock.screen.animal.utils.PhotoLock9View;

public class PhotoPatternLockActivity extends AppCompatActivity implements View.OnClickListener {


    ImageView backgroundImage;
    TextView cancelPatternText;
    PhotoLock9View lockView;
    BackgroundBuilder photoHelper;
    ImageView backButton;
    int screenWidth, screenHeight;

    private static final String LOG_TAG = "SetPatternLockActivity_";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_pattern_lock);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        photoHelper = new BackgroundBuilder(this);

        bindViews();
        setupLockView();
    }

    private void bindViews() {
        backgroundImage = findViewById(R.id.img_PhotoPatternLockSet_Background);
        cancelPatternText = findViewById(R.id.txt_PhotoCancelSetPattern);
        backButton = findViewById(R.id.btn_back);
        lockView = findViewById(R.id.lock_9_view);

        backButton.setOnClickListener(this);
        cancelPatternText.setOnClickListener(this);
    }

    private void setupLockView() {
        backgroundImage.setImageBitmap(photoHelper.createBackground());

        try {
            lockView.setCallBack(new PhotoLock9View.PatternCallback() {
                @Override
                public void onPatternEntered(String password) {
                    // The check is on the string length reported by the view: a length of 3 is
                    // rejected, while 4 or more moves on.
                    if (password.length() < 4) {
                        Toast.makeText(getApplicationContext(), "Please select 4 digit ", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), PhotoPatternConfirmActivity.class);
                        intent.putExtra("STR_PATTERN", password);
                        startActivity(intent);
                        // finish() removes this screen, so backing out of the confirm step does
                        // not return here.
                        finish();
                    }
                }
            });
        } catch (Exception e) {
            // A failure while attaching the callback is only logged, leaving the view without a
            // listener.
            Log.e(LOG_TAG, "" + e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The on-screen back button goes through onBackPressed, so both back paths behave
                // the same.
                onBackPressed();
                break;
            case R.id.txt_PhotoCancelSetPattern:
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
