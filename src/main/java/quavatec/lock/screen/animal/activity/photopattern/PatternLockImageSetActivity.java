/*
 * Lets the user pick a photo for the normal state and a photo for the pressed state of the pattern
 * cells. Each photo is cropped to a square and masked with a chosen shape. Tapping a preview
 * records which slot is being filled and opens the gallery. onActivityResult passes the picked
 * image to the cropper, then passes the crop to applyCroppedImage, which stores the resolved path
 * in preferences, sets flag "N" or "P" and shows the masked preview. Two horizontal lists of the
 * same ten mask bitmaps let the user change a slot's shape. Done moves on to
 * PhotoPatternLockActivity only once both flags are set.
 */
package quavatec.lock.screen.animal.activity.photopattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import quavatec.lock.screen.animal.ImageCropper.CropImage;
import quavatec.lock.screen.animal.ImageCropper.CropImageView;
import quavatec.lock.screen.animal.utils.PathResolver;
import quavatec.lock.screen.animal.MitUtils.buttons.ThemeBitmaps;
import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.utils.BackgroundBuilder;
import quavatec.lock.screen.animal.utils.PreferenceHelper;
import quavatec.lock.screen.animal.utils.RequestCodes;
import quavatec.lock.screen.animal.utils.UriBitmapLoader;

public class PatternLockImageSetActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backgroundImage;
    BackgroundBuilder photoHelper;
    Activity activity;
    ImageView normalImage, pressedImage, doneButton;
    ImageView backNormalButton, backPressedButton;
    RecyclerView normalShapeRecycler, pressedShapeRecycler;
    ImageView backButton;
    NormalShapeAdapter normalShapeAdapter;
    PressedShapeAdapter pressedShapeAdapter;
    /**
     * Set by onClick just before the gallery opens. applyCroppedImage reads only pickingNormal, so
     * when it is false the crop goes to the pressed slot.
     */
    boolean pickingNormal = false;
    boolean pickingPressed = false;

    /**
     * Indices passed to getPatternMask, loaded from preferences with default 0 (the first mask).
     * The thumbnail lists change them, and applySelectedImages and applyCroppedImage read them.
     */
    int normalShapePosition, pressedShapePosition;
    String selectedNormalUri, selectedPressedUri;
    /**
     * One list shared by both adapters. It is filled once with the masks for indices 0 to 9, so a
     * list position and a mask index name the same shape.
     */
    ArrayList<Bitmap> shapeBitmaps = new ArrayList<>();


    ImageView normalShapeEditButton, pressedShapeEditButton;
    LinearLayout normalPatternShapeLayout, pressedPatternShapeLayout, menuLayout;
    /**
     * Cropped path and bitmaps from the most recent crop of each slot. The persistent copy of each
     * path is the preference string, which the adapters read back.
     */
    String normalCroppedPath, pressedCroppedPath;
    Bitmap normalSourceBitmap, pressedSourceBitmap, normalPreviewBitmap, pressedPreviewBitmap;
    ThemeBitmaps shapeProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pattern_lock_image_set);

        activity = this;
        photoHelper = new BackgroundBuilder(activity);
        shapeProvider = new ThemeBitmaps(activity);

        initViews();
        // Must run after initViews, because it fills the background view, the previews and the
        // recycler views found there.
        loadStateAndAdapters();
    }

    private void initViews() {
        normalImage = findViewById(R.id.img_Normal);
        pressedImage = findViewById(R.id.img_Pressed);
        doneButton = findViewById(R.id.btn_done);
        backNormalButton = findViewById(R.id.btn_back_Normal);
        backPressedButton = findViewById(R.id.btn_back_Pressed);

        normalShapeRecycler = findViewById(R.id.shapeNormal_recyclerview);
        pressedShapeRecycler = findViewById(R.id.shapePressed_recyclerview);
        normalPatternShapeLayout = findViewById(R.id.layout_NormalPatternShape);
        pressedPatternShapeLayout = findViewById(R.id.layout_PressedPatternShape);

        backgroundImage = findViewById(R.id.img_PatternLockSet_Background);
        backButton = findViewById(R.id.btn_back);

        menuLayout = findViewById(R.id.layout_menu);
        normalShapeEditButton = findViewById(R.id.btn_NormalShapeEdit);
        pressedShapeEditButton = findViewById(R.id.btn_PressedShapeEdit);

        normalImage.setOnClickListener(this);
        pressedImage.setOnClickListener(this);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both photos must have gone through the cropper at least once, since each flag is
                // set only in applyCroppedImage.
                if (PreferenceHelper.getBoolean(getApplicationContext(), "N", false) && PreferenceHelper.getBoolean(getApplicationContext(), "P", false)) {
                    Intent intent = new Intent(getApplicationContext(), PhotoPatternLockActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(PatternLockImageSetActivity.this, "Please select both photos", Toast.LENGTH_SHORT).show();
                }
            }
        });
        backButton.setOnClickListener(this);
        backPressedButton.setOnClickListener(this);
        backNormalButton.setOnClickListener(this);
        normalShapeEditButton.setOnClickListener(this);
        pressedShapeEditButton.setOnClickListener(this);
    }

    private void loadStateAndAdapters() {
        backgroundImage.setImageBitmap(photoHelper.createBackground());
        // Shape positions and photo paths come from preferences, so the previews survive the
        // activity being recreated.
        normalShapePosition = PreferenceHelper.getInt(getApplicationContext(), "prf_sel_pattern_normal_img_shape_position", 0);
        pressedShapePosition = PreferenceHelper.getInt(getApplicationContext(), "prf_sel_pattern_pressed_img_shape_position", 0);
        selectedNormalUri = PreferenceHelper.getString(getApplicationContext(), "prf_selected_uri_normal", "");
        selectedPressedUri = PreferenceHelper.getString(getApplicationContext(), "prf_selected_uri_pressed", "");
        // The isEmpty guard stops a second call from appending another ten masks to the shared
        // list.
        if (shapeBitmaps.isEmpty()) {
            for (int i = 0; i < 10; i++) {
                shapeBitmaps.add(shapeProvider.getPatternMask(i));
            }
        }

        if (shapeBitmaps != null) {
            normalShapeAdapter = new NormalShapeAdapter(this, shapeBitmaps);
            pressedShapeAdapter = new PressedShapeAdapter(this, shapeBitmaps);
        }

        // Previews are restored only when both flags are set. If only one photo was chosen
        // earlier, neither preview is redrawn here.
        if(PreferenceHelper.getBoolean(getApplicationContext(),"N",false)&&
                PreferenceHelper.getBoolean(getApplicationContext(),"P",false)){
            applySelectedImages();
        }

        LinearLayoutManager normalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        normalShapeRecycler.setLayoutManager(normalLayoutManager);
        normalShapeRecycler.setAdapter(normalShapeAdapter);
        normalShapeRecycler.setItemAnimator(new DefaultItemAnimator());


        LinearLayoutManager pressedLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pressedShapeRecycler.setLayoutManager(pressedLayoutManager);
        pressedShapeRecycler.setAdapter(pressedShapeAdapter);
        pressedShapeRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Rebuilds both previews from the stored paths: it loads each photo, takes the mask at that
     * slot's stored shape index and shows the masked result.
     */
    private void applySelectedImages() {
        if (selectedNormalUri != null) {
            Bitmap uriBitmap = UriBitmapLoader.loadBitmap(Uri.parse(selectedNormalUri));
            Bitmap maskBitmap = shapeProvider.getPatternMask(normalShapePosition);
            Bitmap shapeBitmap = BackgroundBuilder.applyMask(uriBitmap, maskBitmap);
            normalImage.setImageBitmap(shapeBitmap);
        }
        if (selectedPressedUri != null) {
            Bitmap uriBitmap = UriBitmapLoader.loadBitmap(Uri.parse(selectedPressedUri));
            Bitmap maskBitmap = shapeProvider.getPatternMask(pressedShapePosition);
            Bitmap shapeBitmap = BackgroundBuilder.applyMask(uriBitmap, maskBitmap);
            pressedImage.setImageBitmap(shapeBitmap);
        }
    }

    /**
     * REQUEST_CODE_PICK_IMAGE ties this pick to onActivityResult. If no app can handle the pick, the
     * exception is only printed and nothing changes.
     */
    private void pickImageFromGallery() {
        try {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galleryIntent.setType("image/*");
            startActivityForResult(galleryIntent, RequestCodes.REQUEST_CODE_PICK_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful gallery pick goes straight to the cropper. A failure reading the returned
        // Uri is only printed.
        if (resultCode == RESULT_OK && requestCode == RequestCodes.REQUEST_CODE_PICK_IMAGE) {
            try {
                Uri source = data.getData();
                startCrop(source);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Checked separately from the pick, because the cropper reports back under its own request
        // code.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            // A cancelled crop matches neither branch, so it leaves the previews and preferences
            // unchanged.
            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    applyCroppedImage(resultUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Stores the crop for whichever slot was last tapped. The Uri path is resolved through
     * PathResolver, saved under that slot's preference key, marked with flag "N" or "P", then
     * reloaded with Uri.parse, masked with the slot's current shape and shown.
     */
    private void applyCroppedImage(Uri resultUri) {
        if (pickingNormal) {
            normalCroppedPath = PathResolver.resolve(getApplicationContext(), resultUri.getPath());
            PreferenceHelper.putString(getApplicationContext(), "prf_selected_uri_normal", normalCroppedPath);
            PreferenceHelper.putBoolean(getApplicationContext(), "N", true);
            normalSourceBitmap = UriBitmapLoader.loadBitmap(Uri.parse(normalCroppedPath));

            Bitmap maskBitmap = shapeProvider.getPatternMask(normalShapePosition);
            normalPreviewBitmap = BackgroundBuilder.applyMask(normalSourceBitmap, maskBitmap);
            normalImage.setImageBitmap(normalPreviewBitmap);
        } else {
            pressedCroppedPath = PathResolver.resolve(getApplicationContext(), resultUri.getPath());
            PreferenceHelper.putString(getApplicationContext(), "prf_selected_uri_pressed", pressedCroppedPath);
            PreferenceHelper.putBoolean(getApplicationContext(), "P", true);

            pressedSourceBitmap = UriBitmapLoader.loadBitmap(Uri.parse(pressedCroppedPath));

            Bitmap maskBitmap = shapeProvider.getPatternMask(pressedShapePosition);
            pressedPreviewBitmap = BackgroundBuilder.applyMask(pressedSourceBitmap, maskBitmap);
            pressedImage.setImageBitmap(pressedPreviewBitmap);
        }
    }

    /**
     * Opens the cropper for the picked image. Its result comes back to onActivityResult with
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCrop(Uri source) {
        // Aspect ratio 13:13 with setFixAspectRatio(true) locks the crop box to a square, matching
        // the square masks. Multi-touch is turned off.
        CropImage.activity(source).setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(false).setAspectRatio(13,13).setFixAspectRatio(true)
                .start(this);
    }

    @Override
    public void onClick(View view) {
        // The done button is absent here because it has its own listener.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_Normal:
                // Both flags are set before the picker opens. The crop result arrives later, and
                // by then this choice is the only record of which slot was tapped.
                pickingNormal = true;
                pickingPressed = false;
                pickImageFromGallery();
                break;
            case R.id.img_Pressed:
                pickingPressed = true;
                pickingNormal = false;
                pickImageFromGallery();
                break;
            // The back buttons and edit buttons switch between the main menu and one slot's shape
            // panel, so only one of them is visible at a time.
            case R.id.btn_back_Normal:
                normalPatternShapeLayout.setVisibility(View.GONE);
                menuLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_Pressed:
                pressedPatternShapeLayout.setVisibility(View.GONE);
                menuLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_NormalShapeEdit:
                normalPatternShapeLayout.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_PressedShapeEdit:
                pressedPatternShapeLayout.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finish() after super keeps the activity closed on back press.
        super.onBackPressed();
        finish();
    }

    /**
     * Shows the shared mask list for the normal slot. Tapping a mask re-masks the saved normal
     * photo with it and saves the choice.
     */
    public class NormalShapeAdapter extends RecyclerView.Adapter<NormalShapeAdapter.NormalShapeViewHolder> {
        private ArrayList<Bitmap> normalBitmaps;
        Context context;

        public NormalShapeAdapter(Context context, ArrayList<Bitmap> normalBitmaps) {
            this.context = context;
            this.normalBitmaps = normalBitmaps;
        }

        @Override
        public int getItemCount() {
            return normalBitmaps.size();
        }

        @Override
        public void onBindViewHolder(NormalShapeViewHolder holder, int position) {
            bindNormalThumbnail(holder, position);
        }

        @Override
        public NormalShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createNormalViewHolder(parent, viewType);
        }

        public NormalShapeViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_normal_shape, parent, false);
            return new NormalShapeViewHolder(itemView);
        }

        /**
         * The click listener captures the bind-time position for normalShapePosition, but it uses
         * getAdapterPosition() for the mask and for the saved preference. These agree because the
         * list is never changed after creation.
         */
        public void bindNormalThumbnail(final NormalShapeViewHolder holder, final int position) {
            holder.thumbnail.setImageBitmap(normalBitmaps.get(position));
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This is updated even when no photo exists yet, so a later crop in this
                    // session uses the tapped shape even though it was not saved.
                    normalShapePosition = position;
                    // Re-read from preferences rather than the field, so it reflects a path
                    // written by applyCroppedImage.
                    selectedNormalUri = PreferenceHelper.getString(getApplicationContext(), "prf_selected_uri_normal", "");
                    if (PreferenceHelper.getBoolean(getApplicationContext(), "N", false)) {
                        if (selectedNormalUri != null) {
                            Bitmap uriBitmap = UriBitmapLoader.loadBitmap(Uri.parse(selectedNormalUri));
                            Bitmap shapeBitmap = BackgroundBuilder.applyMask(uriBitmap, normalBitmaps.get(holder.getAdapterPosition()));
                            normalImage.setImageBitmap(shapeBitmap);
                        }
                        // The shape index is saved only when a normal photo has been chosen.
                        PreferenceHelper.putInt(getApplicationContext(), "prf_sel_pattern_normal_img_shape_position", holder.getAdapterPosition());
                    } else {
                        Toast.makeText(context, "Please first choose photo from the gallery", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        public class NormalShapeViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public NormalShapeViewHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.shapeNormal_thumbnail);
            }
        }
    }

    /**
     * Mirror of NormalShapeAdapter for the pressed slot. It uses the raw_pressed_shape layout, the
     * "P" flag and the pressed preference keys.
     */
    public class PressedShapeAdapter extends RecyclerView.Adapter<PressedShapeAdapter.PressedShapeViewHolder> {
        private ArrayList<Bitmap> pressedBitmaps;
        Context context;

        public PressedShapeAdapter(Context context, ArrayList<Bitmap> pressedBitmaps) {
            this.context = context;
            this.pressedBitmaps = pressedBitmaps;
        }

        @Override
        public int getItemCount() {
            return pressedBitmaps.size();
        }

        @Override
        public void onBindViewHolder(PressedShapeViewHolder holder, int position) {
            bindPressedThumbnail(holder, position);
        }

        @Override
        public PressedShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPressedViewHolder(parent, viewType);
        }

        public PressedShapeViewHolder createPressedViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_pressed_shape, parent, false);
            return new PressedShapeViewHolder(itemView);
        }

        /**
         * Same flow as bindNormalThumbnail. It sets pressedShapePosition, re-masks the saved
         * pressed photo with the tapped mask and saves the index only when "P" is set.
         */
        public void bindPressedThumbnail(final PressedShapeViewHolder holder, final int position) {
            holder.thumbnail.setImageBitmap(pressedBitmaps.get(position));
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pressedShapePosition = position;
                    selectedPressedUri = PreferenceHelper.getString(getApplicationContext(), "prf_selected_uri_pressed", "");
                    if (PreferenceHelper.getBoolean(getApplicationContext(), "P", false)) {
                        if (selectedPressedUri != null) {
                            Bitmap uriBitmap = UriBitmapLoader.loadBitmap(Uri.parse(selectedPressedUri));
                            Bitmap shapeBitmap = BackgroundBuilder.applyMask(uriBitmap, pressedBitmaps.get(holder.getAdapterPosition()));
                            pressedImage.setImageBitmap(shapeBitmap);
                        }
                        PreferenceHelper.putInt(getApplicationContext(), "prf_sel_pattern_pressed_img_shape_position", holder.getAdapterPosition());
                    } else {
                        Toast.makeText(context, "Please first choose photo from the gallery", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        public class PressedShapeViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public PressedShapeViewHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.shapePressed_thumbnail);
            }
        }
    }
}
