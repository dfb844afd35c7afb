/*
 * Previews and configures a slide lock screen. It draws the stored background, which is a gallery
 * image, a solid colour, a bundled theme or a downsampled default. A seek bar blurs that
 * background, and when the frame lock is on the user can pick a photo, crop it square and place it
 * inside one of a row of frames. State lives in stored preferences: the photo path and frame
 * position are written here and read back when the screen opens, and the blur radius is saved on
 * Done. Leaving through Done or Back calls showAd, which picks an interstitial, a rewarded video
 * or a StartApp ad using counters kept in RewardPrefs.
 */
package quavatec.lock.screen.animal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import quavatec.lock.screen.animal.ImageCropper.CropImage;
import quavatec.lock.screen.animal.ImageCropper.CropImageView;
import quavatec.lock.screen.animal.MitUtils.RewardPrefs;
import quavatec.lock.screen.animal.MitUtils.buttons.ThemeBitmaps;
import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.utils.AppConstants;
import quavatec.lock.screen.animal.utils.BackgroundBuilder;
import quavatec.lock.screen.animal.utils.PathResolver;
import quavatec.lock.screen.animal.utils.PreferenceHelper;
import quavatec.lock.screen.animal.utils.RequestCodes;
import quavatec.lock.screen.animal.utils.UriBitmapLoader;
import quavatec.lock.screen.animal.utils.BlurTransformer;

public class SlideLockWithFrameSetActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backgroundView, maskView, doneButton;
    RecyclerView themeRecyclerView;
    ThemeAdapter themeAdapter;
    SeekBar blurSeekBar;
    RelativeLayout photoFrameLayout;

    ThemeBitmaps bgProvider;
    /**
     * backgroundBitmap keeps the unblurred image, so every blur starts from the original instead
     * of blurring an already blurred copy.
     */
    Bitmap selectedPhoto, backgroundBitmap;


    /**
     * blurRadius starts at 0, so pressing Done without touching the seek bar stores a radius of 0.
     * selectedFrameIndex picks both the mask and the frame from bgProvider.
     */
    int screenWidth, screenHeight, selectedFrameIndex, blurRadius = 0;
    DisplayMetrics dm;
    Boolean isSlideLockSet, isFrameLockSet;
    String photoPath, savedUri;

    //Ad
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    StartAppAd startAppAd;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the preview covers the whole screen, as the lock screen does.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_slide_lock_with_frame_set);

        // Must be assigned before the ad calls below, which all pass activity as their context.
        activity = this;

        //Ad Code
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        startAppAd = new StartAppAd(activity);

        updateAdCounter();
        // Built before loadInterstitialAd runs, since that method hands this request to loadAd.
        adRequest = new AdRequest.Builder().build();

        initViews();
        loadInterstitialAd();

        // The screen size is needed before loadBackground, whose colour branch makes a bitmap of
        // exactly screenWidth by screenHeight.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        // Created before loadBackground and setupViews, which both read theme, frame and mask
        // bitmaps from it.
        bgProvider = new ThemeBitmaps(this);

        loadBackground();
        setupViews();
    }

    private void initViews() {
        photoFrameLayout = (RelativeLayout) findViewById(R.id.rellayout_PhotoFrame);
        blurSeekBar = (SeekBar) findViewById(R.id.seekbar_blur);
        backgroundView = (ImageView) findViewById(R.id.imageview_Background);
        maskView = (ImageView) findViewById(R.id.imageview_Mask);
        themeRecyclerView = (RecyclerView) findViewById(R.id.theme_recyclerview);
        doneButton = (ImageView) findViewById(R.id.btn_Done);

        photoFrameLayout.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    //Load selected Background from gallery, color or drawable
    private void loadBackground() {
        // The flags are tested in order gallery, colour, theme, and the first true one wins. For
        // example, if both gallery and colour are true, the gallery image is shown.
        boolean isSetGallery = PreferenceHelper.getBoolean(getApplicationContext(), "prf_is_set_gallery", false);
        boolean isSetBgColor = PreferenceHelper.getBoolean(getApplicationContext(), "prf_is_set_bgcolor", false);
        boolean isSetBackground = PreferenceHelper.getBoolean(getApplicationContext(), "prf_is_set_background", false);

        if (isSetGallery) {
            backgroundBitmap = UriBitmapLoader.loadBitmap(Uri.parse(PreferenceHelper.getString(getApplicationContext(), "prf_selected_gallery_img_uri", "")));
            backgroundView.setImageBitmap(backgroundBitmap);
        } else if (isSetBgColor) {
            // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 screen needs about 8.3 MB for this
            // bitmap.
            backgroundBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            // The default colour 0 has alpha 0, so the pixels are fully transparent.
            backgroundBitmap.eraseColor(PreferenceHelper.getInt(getApplicationContext(), "prf_background_img_color", 0));
            backgroundView.setImageBitmap(backgroundBitmap);
        } else if (isSetBackground) {
            int backgroundPosition = PreferenceHelper.getInt(getApplicationContext(), "prf_background_img_position", 0);
            backgroundBitmap = bgProvider.getBackground(backgroundPosition);
            backgroundView.setImageBitmap(backgroundBitmap);
        } else {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // inSampleSize 8 decodes at one eighth of the width and height, which is 1/64 of the
            // pixels. A 2048x4096 image becomes 256x512, and the ImageView scales it back up.
            bitmapOptions.inSampleSize = 8;
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg, bitmapOptions);
            backgroundView.setImageBitmap(backgroundBitmap);
        }
    }

    //To setup events and some views
    private void setupViews() {
        isSlideLockSet = PreferenceHelper.getBoolean(getApplicationContext(), "prf_is_set_slide_lock", false);
        isFrameLockSet = PreferenceHelper.getBoolean(getApplicationContext(), "prf_is_set_frame_lock", false);
        selectedFrameIndex = PreferenceHelper.getInt(getApplicationContext(), "prf_selected_frame_position", 0);
        // This field is read once at start-up; selectedFrameIndex also follows each frame tap.
        savedUri = PreferenceHelper.getString(getApplicationContext(), "prf_selected_uri", null);

        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The progress is read only when the finger lifts, so the blur runs once per drag
                // rather than at every step.
                blurRadius = blurSeekBar.getProgress();

                if (blurRadius > 0) {

                    // The blur always works on the original backgroundBitmap, so lowering the bar
                    // from 20 to 10 really gives a lighter blur.
                    Bitmap blurredBitmap = BlurTransformer
                            .create(getApplicationContext())
                            .setScale(200f)
                            .setRadius(blurRadius)
                            .blur(backgroundBitmap);

                    // Only the view shows the blurred result; Done stores just the radius, not
                    // this bitmap.
                    backgroundView.setImageBitmap(blurredBitmap);
                } else {
                    // A radius of 0 restores the original image without calling the blur.
                    backgroundView.setImageBitmap(backgroundBitmap);
                }
            }
        });

        // With the frame lock off, the frame row and photo area are never set up, and themeAdapter
        // stays null.
        if (isFrameLockSet) {
            photoFrameLayout.setVisibility(View.VISIBLE);

            // The preview is drawn only if an earlier crop saved a photo path.
            if (savedUri != null) {
                showMaskPreview();
            }

            // Each entry in FRAME_ICON_IDS becomes one thumbnail, and its position is the index
            // later passed to bgProvider for the mask and frame.
            themeAdapter = new ThemeAdapter(this, AppConstants.FRAME_ICON_IDS);
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

            themeRecyclerView.setLayoutManager(layoutManager);
            themeRecyclerView.setAdapter(themeAdapter);
            themeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    //Show selected photo in Frame
    private void showMaskPreview() {
        // Rebuilds the preview from the saved photo, using the frame index read from preferences
        // in setupViews.
        Bitmap photoBitmap = UriBitmapLoader.loadBitmap(Uri.parse(savedUri));
        Bitmap frameMask = bgProvider.getFrameMask(selectedFrameIndex);
        Bitmap frame = bgProvider.getFrame(selectedFrameIndex);

        Bitmap finalBitmap = BackgroundBuilder.applyMask(photoBitmap
                , frameMask
                , frame);

        maskView.setImageBitmap(finalBitmap);
    }

    //Click listners for controls
    @Override
    public void onClick(View v) {
        // These are the two views given this listener in initViews.
        switch (v.getId()) {
            case R.id.rellayout_PhotoFrame:
                pickImage();
                break;


            case R.id.btn_Done:

                // Marks the lock as set and saves the chosen blur radius before the ad is shown
                // and the screen closes.
                PreferenceHelper.putBoolean(getApplicationContext(), "prf_is_set_lock", true);
                PreferenceHelper.putInt(getApplicationContext(), "prf_set_frame_blur_radius", blurRadius);
                showAd();
                finish();
                // The toast uses the application context, which stays valid after finish() closes
                // this activity.
                Toast.makeText(getApplicationContext(), "Set Slidelock Successfully", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    private void pickImage() {
        // startActivityForResult throws ActivityNotFoundException when no app handles the pick,
        // and the catch keeps that from crashing the screen.
        try {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galleryIntent.setType("image/*");
            startActivityForResult(galleryIntent, RequestCodes.REQUEST_CODE_PICK_IMAGE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // REQUEST_CODE_PICK_IMAGE is the gallery pick, and its result goes straight on to the cropper. A null
        // data throws and is caught, so only a log entry is left.
        if (resultCode == RESULT_OK && requestCode == RequestCodes.REQUEST_CODE_PICK_IMAGE) {
            try {
                Uri imageUri = data.getData();
                cropImage(imageUri);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // result of the crop screen
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {

                try {

                    Uri imageUri = result.getUri();
                    // The resolved path is the value that frame taps and the next opening of this
                    // screen will load.
                    photoPath = PathResolver.resolve(getApplicationContext(), imageUri.getPath());

                    // The path is written before prf_is_set_uri is set to true. Frame taps check
                    // that flag, so until the first successful crop they only show a toast.
                    PreferenceHelper.putString(getApplicationContext(), "prf_selected_uri", photoPath);
                    selectedPhoto = UriBitmapLoader.loadBitmap(Uri.parse(photoPath));

                    // Uses the current selectedFrameIndex, so a new photo appears in the frame
                    // that was last chosen.
                    Bitmap frameMask = bgProvider.getFrameMask(selectedFrameIndex);
                    Bitmap frame = bgProvider.getFrame(selectedFrameIndex);

                    Bitmap finalBitmap = BackgroundBuilder.applyMask(selectedPhoto
                            , frameMask
                            , frame);

                    maskView.setImageBitmap(finalBitmap);
                    PreferenceHelper.putBoolean(getApplicationContext(), "prf_is_set_uri", true);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Any other result code, such as a cancelled crop, leaves the preview unchanged.
                Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_LONG).show();
            }

        }
    }

    private void cropImage(Uri imageUri) {

        // A fixed 13:13 ratio is 1:1, so the crop is always square.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(false)
                .setAspectRatio(13, 13)
                .setFixAspectRatio(true)
                .start(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back also runs the ad logic before closing.
        showAd();
        finish();
    }

    /**
     * Inner, not static, so click handlers can reach maskView, bgProvider and selectedFrameIndex
     * of the activity.
     */
    public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.MaskViewHolder> {

        Context context;
        private Integer[] frameIconIds;

        public ThemeAdapter(Context context, Integer[] frameIconIds) {
            this.context = context;
            this.frameIconIds = frameIconIds;
        }

        @Override
        public MaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_mask_frame_view, parent, false);

            return new MaskViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MaskViewHolder holder, int position) {

            holder.thumbnail.setImageResource(frameIconIds[position]);

            // The position is read through getAdapterPosition when the click happens, not captured
            // at bind time, so it stays correct if rows are rebound.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The photo is reloaded from its stored path on every tap instead of reusing
                    // selectedPhoto.
                    String uri = PreferenceHelper.getString(getApplicationContext(), "prf_selected_uri", "");
                    boolean isSetUri = PreferenceHelper.getBoolean(getApplicationContext(), "prf_is_set_uri", false);

                    if (isSetUri) {
                        if (uri != null) {

                            Bitmap photoBitmap = UriBitmapLoader.loadBitmap(Uri.parse(uri));
                            // holder.getAdapterPosition() chooses both the mask and the frame, so they always
                            // belong to the same frame entry.
                            Bitmap frameMask = bgProvider.getFrameMask(holder.getAdapterPosition());
                            Bitmap frame = bgProvider.getFrame(holder.getAdapterPosition());

                            Bitmap finalBitmap = BackgroundBuilder.applyMask(photoBitmap
                                    , frameMask
                                    , frame);

                            maskView.setImageBitmap(finalBitmap);
                        }

                        // Saving the position lets the next opening preview the same frame, and
                        // the field keeps later crops in this frame.
                        PreferenceHelper.putInt(getApplicationContext(), "prf_selected_frame_position", holder.getAdapterPosition());
                        selectedFrameIndex = holder.getAdapterPosition();
                    } else {
                        Toast.makeText(context, "Please first choose photo from the gallery", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The array length sets how many thumbnails the row shows.
            return frameIconIds.length;
        }

        public class MaskViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public MaskViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.mask_thumbnail);
            }
        }
    }

    //Ad Code
    //load interstitial ad
    private void loadInterstitialAd() {
        // While isAdVisible is false, interstitialAd stays null. showAd checks the same flag
        // first, so isLoaded is never called on null.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            // Loading starts in onCreate so the ad may be ready by the time Done or Back calls
            // showAd.
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            });
        }
    }

    //update ad counter
    private void updateAdCounter() {
        // Preloading only happens while fewer than 10 StartApp ads have been shown since the last
        // AdMob one. Within that, the preload count runs up to splashLimit and is then reset to 0
        // on the next call without a preload.
        if (RewardPrefs.getMitSplash(activity) < 10) {
            // For a limit of 3, successive calls move the count 0, 1, 2, 3, and the next call
            // resets it to 0.
            if (RewardPrefs.getSplash(activity) == RewardPrefs.splashLimit) {
                //reset counter
                RewardPrefs.setSplash(activity, 0);
            } else {
                StartAppAd.disableSplash();
                //increment counter
                RewardPrefs.setSplash(activity, RewardPrefs.getSplash(activity) + 1);
            }
        }
    }

    /**
     * Tries ads in order. A loaded interstitial comes first. Otherwise a rewarded video plays when
     * rewardCount equals rewardStep, and in every other case a StartApp ad is loaded and shown.
     */
    public void showAd() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            // isLoaded is false while the load is still running or after it failed, and then the
            // StartApp path is used.
            if (interstitialAd.isLoaded()) {
                // Both branches show the interstitial and reset the StartApp-since-AdMob count.
                // When the AdMob count reaches rewardLimit it wraps to 0 instead of counting up.
                if (RewardPrefs.getRewardG(activity) == RewardPrefs.rewardLimit) {
                    //put counters to 0
                    RewardPrefs.setMitSplash(activity, 0);
                    RewardPrefs.setRewardG(activity, 0);
                    //show interstitial ad
                    interstitialAd.show();
                } else {
                    //show interstitial ad
                    interstitialAd.show();
                    //increment admob interstitial ad counter
                    RewardPrefs.setMitSplash(activity, 0);
                    RewardPrefs.setRewardG(activity, RewardPrefs.getRewardG(activity) + 1);
                }
            } else {
                //if interstitial ad is not loaded
                if (RewardPrefs.getRewardCount(activity) == RewardPrefs.rewardStep) {
                    //show video ad
                    showRewardedAd();
                } else {
                    //load and show StartApp ad
                    startAppAd.loadAd(new AdEventListener() {
                        @Override
                        public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                            // The counters rise only when an ad is actually received, so failed
                            // loads do not count toward the video or the limit in updateAdCounter.
                            startAppAd.showAd();
                            //increment the counter
                            RewardPrefs.setRewardCount(activity, RewardPrefs.getRewardCount(activity) + 1);
                            // mitSplash counts StartApp ads since the last interstitial;
                            // updateAdCounter compares it with 10, and any interstitial shown sets
                            // it back to 0.
                            RewardPrefs.setMitSplash(activity, RewardPrefs.getMitSplash(activity) + 1);
                        }

                        @Override
                        public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

                        }
                    });
                }
            }
        }
    }

    //show video ad
    private void showRewardedAd() {
        // Uses its own StartAppAd instance, separate from startAppAd, for the video.
        final StartAppAd videoAd = new StartAppAd(activity);
        videoAd.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {

            }
        });

        videoAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO
                , new AdEventListener() {
                    @Override
                    public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                        videoAd.showAd();

                        // The count resets as soon as the video is received and shown, whether or
                        // not it is watched to the end.
                        RewardPrefs.setRewardCount(activity, 0);
                    }

                    @Override
                    public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

                    }
                });
    }
}
