/*
 * First step of pattern setup: takes the pattern string from Lock9View and, if it is at least four
 * characters long, forwards it as the STR_PATTERN extra to PatternLockConfirmActivity and closes.
 * Shorter patterns only produce a toast and leave this screen open for another try. Back and
 * cancel both close without storing anything.
 */
package quavatec.lock.screen.animal.activity.shapepattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.utils.BackgroundBuilder;
import quavatec.lock.screen.animal.utils.Lock9View;

public class PatternLockSetActivity extends Activity implements View.OnClickListener {


    private static final String TAG = "SetPatternLockActivity_";
    BackgroundBuilder backgroundLoader;
    ImageView backgroundImage;
    ImageView backButton;
    TextView cancelText;
    Lock9View patternView;
    int screenWidth;
    int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pattern_lock_set);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Created before setupPatternCallback, which uses it to build the background.
        backgroundLoader = new BackgroundBuilder(this);
        bindViews();
        setupPatternCallback();
    }


    private void bindViews() {
        backgroundImage =  findViewById(R.id.img_PatternLockSet_Background);
        cancelText =  findViewById(R.id.txt_CancelSetPattern);
        backButton =  findViewById(R.id.btn_back);
        patternView = findViewById(R.id.lock_9_view);
        cancelText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void setupPatternCallback() {
        backgroundImage.setImageBitmap(backgroundLoader.createBackground());
        try {
            patternView.setCallBack(new Lock9View.PatternCallback() {
                @Override
                public void onPatternEntered(String pattern) {
                    // The string length is the measure: three characters are rejected, four or
                    // more are passed on.
                    if (pattern.length() < 4) {
                        Toast.makeText(getApplicationContext(), "Please select 4 digit ", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), PatternLockConfirmActivity.class);
                        // The confirm screen reads this exact key and compares its next entry
                        // against this value.
                        intent.putExtra("STR_PATTERN", pattern);
                        startActivity(intent);
                        // This screen closes after handing over the pattern. The confirm screen's
                        // reset button starts a new instance rather than returning to this one.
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
            case R.id.txt_CancelSetPattern:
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
