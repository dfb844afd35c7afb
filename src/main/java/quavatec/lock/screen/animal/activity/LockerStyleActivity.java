/*
 * Lets the user choose between two lock screen styles, and shows a native ad only when the
 * isAdVisible resource is true. Tapping a style tile writes two opposite booleans through
 * PreferenceHelper and then opens SlideLockWithFrameSetActivity. The back button only finishes.
 * The ad view keeps its layout visibility until a load result arrives, then is hidden on failure
 * or shown on success.
 */
package quavatec.lock.screen.animal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.utils.PreferenceHelper;

public class LockerStyleActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backButton;
    Activity activity;
    RelativeLayout frameLockLayout, defaultLockLayout;
    AdRequest adRequest;
    NativeExpressAdView nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_locker_style);

        activity = this;
        // One request is built here and used by loadAds. It has to exist before loadAds runs.
        adRequest = new AdRequest.Builder().build();

        // Order matters: initViews assigns nativeAd, which loadAds dereferences, so swapping these
        // calls would throw a NullPointerException.
        initViews();
        loadAds();
    }

    /* Initial Views */
    private void initViews() {
        nativeAd = (NativeExpressAdView) findViewById(R.id.native_adsview);
        defaultLockLayout = (RelativeLayout) findViewById(R.id.rel_DefaultLockScreen);
        frameLockLayout = (RelativeLayout) findViewById(R.id.rel_FrameLockScreen);
        backButton = (ImageView) findViewById(R.id.btn_back);

        backButton.setOnClickListener(this);
        // Both style tiles and the back button share this activity's onClick, which tells them
        // apart by view id.
        defaultLockLayout.setOnClickListener(this);
        frameLockLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_back:
                finish();
                break;

            case R.id.rel_DefaultLockScreen:

                // Both keys are written on every tap, so exactly one of them is true afterwards.
                // For example, choosing this tile after the frame tile leaves slide true and frame
                // false.
                PreferenceHelper.putBoolean(getApplicationContext(), "prf_is_set_slide_lock", true);
                PreferenceHelper.putBoolean(getApplicationContext(), "prf_is_set_frame_lock", false);
                // Both tiles open the same activity with no extras. The chosen style reaches it
                // only through the two preference flags written just before.
                Intent i = new Intent(getApplicationContext(), SlideLockWithFrameSetActivity.class);
                startActivity(i);

                break;

            case R.id.rel_FrameLockScreen:

                PreferenceHelper.putBoolean(getApplicationContext(), "prf_is_set_frame_lock", true);
                PreferenceHelper.putBoolean(getApplicationContext(), "prf_is_set_slide_lock", false);
                Intent j = new Intent(getApplicationContext(), SlideLockWithFrameSetActivity.class);
                startActivity(j);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void loadAds() {

        // When the resource flag is false, no request is made and the ad view keeps whatever
        // visibility the layout gave it.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            nativeAd.loadAd(adRequest);
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    nativeAd.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    nativeAd.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
