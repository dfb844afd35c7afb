/*
 * Edits the text, font and colour shown on the lock screen, each kept through PreferenceHelper
 * under its own key, and runs the ad logic shown when leaving. onCreate initialises StartApp,
 * advances a splash counter in RewardPrefs, builds one AdRequest, binds views (which also load the
 * saved name and the colour preview), then loads a native ad and an interstitial. Both exits, the
 * on-screen back button and system back, call showInterstitialAd. That method picks an
 * interstitial, a plain StartApp ad or a rewarded video, using counters kept in RewardPrefs.
 */
package quavatec.lock.screen.animal.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import quavatec.lock.screen.animal.MitUtils.RewardPrefs;
import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.adapter.FontListAdapter;
import quavatec.lock.screen.animal.utils.AppConstants;
import quavatec.lock.screen.animal.utils.PreferenceHelper;

public class NameStyleActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView colorPreview, backButton;
    RelativeLayout nameLayout, colorLayout, fontStyleLayout;
    TextView nameText;
    Activity activity;
    AdRequest adRequest;
    NativeExpressAdView nativeAd;
    InterstitialAd interstitialAd;
    StartAppAd startAppAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lock_screen_name_style);

        activity = this;
        // The SDK is initialised before the StartAppAd instance two lines below is created. The
        // splash ad is also disabled again in updateAdCounter's inner else branch.
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        startAppAd = new StartAppAd(activity);
        updateAdCounter();
        // One request is shared by the native ad and the interstitial in loadAds.
        adRequest = new AdRequest.Builder().build();
        initViews();
        // Must follow initViews, since loadAds dereferences nativeAd.
        loadAds();
    }

    /* Initial Views */
    private void initViews() {
        nativeAd = (NativeExpressAdView) findViewById(R.id.native_adsview);
        nameLayout = (RelativeLayout) findViewById(R.id.rel_SetName);
        fontStyleLayout = (RelativeLayout) findViewById(R.id.rel_SetNameFontStyle);
        colorLayout = (RelativeLayout) findViewById(R.id.rel_SetNameColor);
        colorPreview = (ImageView) findViewById(R.id.img_SelNameColor);
        nameText = (TextView) findViewById(R.id.txt_SetName);
        backButton = (ImageView) findViewById(R.id.btn_back);

        nameText.setOnClickListener(this);
        fontStyleLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Both run after the findViewById calls so nameText and colorPreview are already bound.
        // updateColorPreview may also write white as the stored colour on first run.
        loadSavedName();
        updateColorPreview();
    }

    private void loadSavedName() {

        // An empty stored name means unset. The default label is shown but not written back.
        String nameString = PreferenceHelper.getString(getApplicationContext(), "prf_set_dis_lock_name", "");

        if (nameString.length() != 0) {
            nameText.setText(nameString);
        } else {
            nameText.setText("Slide To Unlock");
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_back:
                // The ad call returns right away and finish follows without waiting for any ad to
                // appear.
                showInterstitialAd();
                finish();
            break;

            case R.id.txt_SetName:
                showNameDialog();
            break;

            case R.id.rel_SetNameFontStyle:
                showFontDialog();
            break;

            case R.id.rel_SetNameColor:
                showColorPicker();
            break;
        }
    }

    /**
     * Opens a dialog prefilled with the saved name, or the default label when none is stored. OK
     * saves non-empty input and updates the label on this screen. Empty input clears the stored
     * name but leaves the label as it is until loadSavedName runs again. Any exception while
     * building the dialog is printed and no dialog appears.
     */
    public void showNameDialog() {

        try {

            final Dialog dialog = new Dialog(NameStyleActivity.this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
            // It must be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_user_name);

            final EditText nameEdit = (EditText) dialog.findViewById(R.id.edt_displayName);
            TextView okButton = (TextView) dialog.findViewById(R.id.dialogbtnok);
            TextView cancelButton = (TextView) dialog.findViewById(R.id.dialogbtncan);

            String nameString = PreferenceHelper.getString(getApplicationContext(), "prf_set_dis_lock_name", "");

            if (nameString.length() != 0) {
                nameEdit.setText(nameString);
            } else {
                nameEdit.setText("Slide To Unlock");
            }

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String userName = nameEdit.getText().toString();

                    if (userName.length() != 0) {

                        PreferenceHelper.putString(getApplicationContext(), "prf_set_dis_lock_name", userName);
                        nameText.setText(userName);

                        Toast.makeText(getApplicationContext(), "Set Name Successfully", Toast.LENGTH_SHORT).show();

                    } else {
                        PreferenceHelper.putString(getApplicationContext(), "prf_set_dis_lock_name", "");
                    }

                    dialog.dismiss();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFontDialog() {

        try {

            final Dialog fontDialog = new Dialog(this);
            fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            fontDialog.setContentView(R.layout.dlg_name_sel_font);

            ListView fontListView = (ListView) fontDialog.findViewById(R.id.lvNameFont);
            // The adapter and the click handler use the same FONT_PATHS array, so a row position
            // maps straight to a stored path. For example, tapping row 2 stores FONT_PATHS[2].
            FontListAdapter fontListAdapter = new FontListAdapter(this, AppConstants.FONT_PATHS);
            fontListView.setAdapter(fontListAdapter);

            fontListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                    // Only the path is stored. Nothing on this screen displays the chosen font.
                    PreferenceHelper.putString(getApplicationContext(), "prf_set_name_font_style", AppConstants.FONT_PATHS[position]);

                    fontDialog.dismiss();
                }
            });

            fontDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showColorPicker() {

        try {

            // The initial colour falls back to 0, but updateColorPreview has already run in
            // initViews and replaced 0 with white. So the picker normally opens on the saved
            // colour or on white.
            ColorPickerDialogBuilder.with(NameStyleActivity.this).setTitle("Choose color").initialColor(PreferenceHelper.getInt(getApplicationContext(), "prf_set_name_color", 0))
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).showLightnessSlider(false).setOnColorSelectedListener(new OnColorSelectedListener() {

                @Override
                public void onColorSelected(int selectedColor) {
                }
            }).setPositiveButton("OK", new ColorPickerClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int colorSelected, Integer[] allColors) {

                    // The preview is repainted right after saving. If the saved value is 0,
                    // updateColorPreview turns it into white first.
                    PreferenceHelper.putInt(getApplicationContext(), "prf_set_name_color", colorSelected);

                    updateColorPreview();

                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).build().show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateColorPreview() {

        try {

            // 0 counts as unset and is replaced with opaque white. A picked fully transparent black
            // (0) therefore also turns into white.
            if (PreferenceHelper.getInt(getApplicationContext(), "prf_set_name_color", 0) == 0) {
                PreferenceHelper.putInt(getApplicationContext(), "prf_set_name_color", Color.WHITE);
            }

            // Read again after the possible write, so on first run the preview shows white rather
            // than 0.
            colorPreview.setBackgroundColor(PreferenceHelper.getInt(getApplicationContext(), "prf_set_name_color", 0));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the same ad logic as the on-screen back
        // button.
        super.onBackPressed();
        showInterstitialAd();
        finish();
    }

    private void loadAds() {

        // With the flag false, interstitialAd is never created. showInterstitialAd checks the same
        // flag before touching it, which keeps that null field from being used.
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

            // Loaded once per activity with the shared request. Its listener does nothing, so
            // showInterstitialAd checks isLoaded at exit time.
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            });
        }
    }

    /**
     * The else belongs to the inner if. While MitSplash is below 10, a splash count equal to
     * splashLimit wraps to 0, and any other count rises by one. Once MitSplash reaches 10 the
     * splash count stops changing. MitSplash goes up with each StartApp ad shown in
     * showInterstitialAd and back to 0 whenever an interstitial is shown.
     */
    private void updateAdCounter() {
        if (RewardPrefs.getMitSplash(activity) < 10)
            if (RewardPrefs.getSplash(activity) == RewardPrefs.splashLimit) {
                RewardPrefs.setSplash(activity, 0);
            } else {
                StartAppAd.disableSplash();
                RewardPrefs.setSplash(activity, RewardPrefs.getSplash(activity) + 1);
            }
    }

    public void showInterstitialAd() {
        // Everything below is inside this flag check, including the fallback branch, so no ad of
        // any kind is shown when the flag is false.
        if (getResources().getBoolean(R.bool.isAdVisible))
            if (interstitialAd.isLoaded()) {
                // A loaded interstitial is always shown, and MitSplash is reset either way.
                // RewardG counts interstitials shown, and when it already equals rewardLimit it
                // goes back to 0 instead of rising.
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
                // When no interstitial is ready, RewardCount decides the fallback. Each plain
                // StartApp ad shown adds one, and when it equals rewardStep the rewarded video is
                // tried instead.
                if (RewardPrefs.getRewardCount(activity) == RewardPrefs.rewardStep) {
                    showRewardedAd();
                } else {
                    // The counters change only when an ad actually arrives. A failed load leaves
                    // them as they were.
                    startAppAd.loadAd(new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {
                            startAppAd.showAd();
                            RewardPrefs.setRewardCount(activity, RewardPrefs.getRewardCount(activity) + 1);
                            RewardPrefs.setMitSplash(activity, RewardPrefs.getMitSplash(activity) + 1);
                        }

                        @Override
                        public void onFailedToReceiveAd(Ad ad) {

                        }
                    });
                }

            }
    }

    private void showRewardedAd() {
        // A separate instance from the field. When it loads, rewardCount goes back to
        // 0, so later fallbacks use the plain StartApp ad until rewardStep is reached again.
        final StartAppAd rewardedVideo = new StartAppAd(activity);
        rewardedVideo.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {

            }
        });
        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                rewardedVideo.showAd();
                RewardPrefs.setRewardCount(activity, 0);
            }

            // A failed load leaves rewardCount at rewardStep, so the next exit without a ready
            // interstitial tries the rewarded video again.
            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });
    }

}
