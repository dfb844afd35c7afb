/*
 * Lets the user pick a style for the ten PIN digit buttons from a horizontal strip of thumbnails
 * and previews each choice live. onCreate wires the views, reads the saved style index from
 * preferences, paints all ten buttons with it and fills the strip with 21 bitmaps from
 * ThemeBitmaps. Tapping a thumbnail fades each button out, swaps its background and text colour,
 * fades it back in, and saves that thumbnail's adapter position under the same key read at
 * start-up. Because of this, list position i must mean the same style as index i in ThemeBitmaps.
 * The edit and back-shape buttons switch between the menu panel and the shape panel. Done opens
 * PassCodeButtonActivity and closes this screen.
 */
package quavatec.lock.screen.animal.activity.buttonpasscode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import quavatec.lock.screen.animal.MitUtils.buttons.ThemeBitmaps;
import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.utils.BackgroundBuilder;
import quavatec.lock.screen.animal.utils.PinLockTextFont;
import quavatec.lock.screen.animal.utils.PreferenceHelper;

public class PassCodeButtonSetActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView oneButton;
    private TextView zeroButton, twoButton, threeButton, fourButton, fiveButton, sixButton, sevenButton, eightButton, nineButton;

    RecyclerView shapeRecyclerView;
    Activity activity;
    int screenWidth, screenHeight;
    BackgroundBuilder backgroundHelper;
    ThemeBitmaps buttonStyleHelper;

    /**
     * Style index read in onCreate and used both to look up the button drawable and to choose the
     * text colour. It is 0 when nothing has been saved yet.
     */
    int selectedButtonPosition;

    /**
     * Both fields are overwritten on every animateButtonChange call. The fade-out listener reads
     * fadeInAnimation from this field when the fade-out ends, not from the call that created the
     * listener.
     */
    Animation fadeOutAnimation, fadeInAnimation;

    ImageView backgroundImage, backButton, backShapeButton;
    PinShapeAdapter shapeAdapter;
    /**
     * Thumbnails for the strip. The adapter gets this same list object, and setupShapeList fills
     * it only while it is empty.
     */
    ArrayList<Bitmap> shapeBitmaps = new ArrayList<>();

    LinearLayout menuLayout, shapeLayout;

    ImageView shapeEditButton, shapeDoneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pass_code_button_set);

        activity = this;
        // Must run before applyButtonBackgrounds and setupShapeList, because both use the view
        // fields set here.
        initViews();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        backgroundHelper = new BackgroundBuilder(activity);
        // Must exist before applyButtonBackgrounds and setupShapeList, which ask it for drawables
        // and bitmaps.
        buttonStyleHelper = new ThemeBitmaps(activity);


        // Uses the same key that a thumbnail tap writes, so the last previewed style is shown
        // again when the screen reopens.
        selectedButtonPosition = PreferenceHelper.getInt(getApplicationContext(), "prf_selected_pinlock_button_position", 0);

        applyButtonBackgrounds();

        setupShapeList();
    }

    private void initViews() {
        shapeRecyclerView = (RecyclerView) findViewById(R.id.shape_recyclerview);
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

        backShapeButton = (ImageView) findViewById(R.id.btn_back_shape);
        backgroundImage = (ImageView) findViewById(R.id.img_PinLock_Background);
        backButton = (ImageView) findViewById(R.id.btn_back);
        menuLayout = (LinearLayout) findViewById(R.id.layout_menu);
        shapeLayout = (LinearLayout) findViewById(R.id.layout_PinLockShape);

        shapeEditButton = (ImageView) findViewById(R.id.btn_PinLockShapeEdit);
        shapeDoneButton = (ImageView) findViewById(R.id.btn_PinLockShapeDone);

        // Only these four views use this activity's onClick. The digit buttons act only as a
        // preview on this screen.
        backButton.setOnClickListener(this);
        backShapeButton.setOnClickListener(this);
        shapeEditButton.setOnClickListener(this);
        shapeDoneButton.setOnClickListener(this);

        // initializing recyclerview for shape style
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Horizontal and not reversed, so thumbnail 0 is at the start of the strip.
        shapeRecyclerView.setLayoutManager(linearLayoutManager);
        shapeRecyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * Paints all ten digit buttons with the drawable for selectedButtonPosition. It then picks
     * black or white text for the same index, so the background and the text colour always follow
     * one value.
     */
    private void applyButtonBackgrounds() {
        // setting background to the buttons
        oneButton.setBackground(buttonStyleHelper.getButtonDrawable(selectedButtonPosition));
        twoButton.setBackground(buttonStyleHelper.getButtonDrawable(selectedButtonPosition));
        threeButton.setBackground(buttonStyleHelper.getButtonDrawable(selectedButtonPosition));
        fourButton.setBackground(buttonStyleHelper.getButtonDrawable(selectedButtonPosition));
        fiveButton.setBackground(buttonStyleHelper.getButtonDrawable(selectedButtonPosition));
        sixButton.setBackground(buttonStyleHelper.getButtonDrawable(selectedButtonPosition));
        sevenButton.setBackground(buttonStyleHelper.getButtonDrawable(selectedButtonPosition));
        eightButton.setBackground(buttonStyleHelper.getButtonDrawable(selectedButtonPosition));
        nineButton.setBackground(buttonStyleHelper.getButtonDrawable(selectedButtonPosition));
        zeroButton.setBackground(buttonStyleHelper.getButtonDrawable(selectedButtonPosition));

        // method to set text color
        applyTextColor(selectedButtonPosition);

    }


    private void setupShapeList() {
        // The background image is set on every call, whether or not the list still needs filling.
        backgroundImage.setImageBitmap(backgroundHelper.createBackground());

        // filling the shape list only when it is empty
        if (shapeBitmaps.isEmpty()) {
            // Loads 21 styles, indices 0 to 20. A thumbnail's position becomes the saved style
            // index, so this count limits which values can be stored.
            for (int i = 0; i < 21; i++) {
                shapeBitmaps.add(buttonStyleHelper.getButton(i));
            }
        }

        // setting the adapter to the recyclerview
        if (shapeBitmaps != null) {
            // The adapter keeps a reference to the list filled above rather than its own copy.
            shapeAdapter = new PinShapeAdapter(PassCodeButtonSetActivity.this, shapeBitmaps);
            shapeRecyclerView.setAdapter(shapeAdapter);
        }
    }

    // Class for displaying recyclerview
    public class PinShapeAdapter extends RecyclerView.Adapter<PinShapeAdapter.ShapeViewHolder> {

        /**
         * Shadows the activity field of the same name. Through the constructor it holds the same
         * list object.
         */
        private ArrayList<Bitmap> shapeBitmaps;
        Context context;

        @Override
        public ShapeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.raw_shape_list_view, viewGroup, false);
            return new ShapeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ShapeViewHolder holder, int position) {
            // setting value for recyclerview
            BitmapDrawable drawable = new BitmapDrawable(getResources(), shapeBitmaps.get(holder.getAdapterPosition()));
            // The position is read from the holder with getAdapterPosition rather than from the
            // position argument.
            holder.shapeThumbnail.setBackground(drawable);

            // changing the button style as per selected style
            holder.shapeThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again at click time, so the tap uses the holder's
                    // current position, not the one it had when it was bound.
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), shapeBitmaps.get(holder.getAdapterPosition()));

                    // Each call starts its own fade-out, so the ten buttons change together. The
                    // casts need every digit view in the layout to be a PinLockTextFont; otherwise
                    // Java throws ClassCastException here.
                    animateButtonChange((PinLockTextFont) oneButton, drawable, holder.getAdapterPosition());
                    animateButtonChange((PinLockTextFont) twoButton, drawable, holder.getAdapterPosition());
                    animateButtonChange((PinLockTextFont) threeButton, drawable, holder.getAdapterPosition());
                    animateButtonChange((PinLockTextFont) fourButton, drawable, holder.getAdapterPosition());
                    animateButtonChange((PinLockTextFont) fiveButton, drawable, holder.getAdapterPosition());
                    animateButtonChange((PinLockTextFont) sixButton, drawable, holder.getAdapterPosition());
                    animateButtonChange((PinLockTextFont) sevenButton, drawable, holder.getAdapterPosition());
                    animateButtonChange((PinLockTextFont) eightButton, drawable, holder.getAdapterPosition());
                    animateButtonChange((PinLockTextFont) nineButton, drawable, holder.getAdapterPosition());
                    animateButtonChange((PinLockTextFont) zeroButton, drawable, holder.getAdapterPosition());

                    // saving selected button style index in shared prefs
                    PreferenceHelper.putInt(getApplicationContext(), "prf_selected_pinlock_button_position", holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // This is 21 once setupShapeList has filled the shared list.
            return shapeBitmaps.size();
        }

        public PinShapeAdapter(Context context, ArrayList<Bitmap> shapeBitmaps) {
            this.context = context;
            this.shapeBitmaps = shapeBitmaps;
        }

        // View holder class
        public class ShapeViewHolder extends RecyclerView.ViewHolder {

            public ImageView shapeThumbnail;

            public ShapeViewHolder(View view) {
                super(view);
                // Looks up the thumbnail in the row view inflated in onCreateViewHolder.
                shapeThumbnail = (ImageView) view.findViewById(R.id.shape_thumbnail);
            }
        }
    }

    // changing button style method for pin lock buttons
    public void animateButtonChange(final PinLockTextFont textView, final Drawable drawable, final int index) {
        // loading animations
        fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        // Loaded fresh on each call, so each button gets its own fade-out instance.
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

        // animation for button view
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The background is swapped while the view is faded out, so the change is not seen
                // mid-fade.
                textView.setBackground(drawable);

                // changing button text color
                if (index == 6) {
                    // Index 6 is the only style given black text. This matches applyTextColor, so
                    // the start-up look and the live preview agree.
                    textView.setTextColor(Color.BLACK);
                } else {
                    textView.setTextColor(Color.WHITE);
                }

                fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // The fade-in starts only after the swap, which completes the out, swap, in
                // sequence.
                textView.startAnimation(fadeInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Starting the fade-out begins the chain. Its end listener changes the background and
        // colour, then starts the fade-in.
        textView.startAnimation(fadeOutAnimation);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_back_shape:
                // The back-shape and edit buttons always set opposite visibilities on the two
                // panels, so exactly one panel is shown.
                shapeLayout.setVisibility(View.GONE);
                menuLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_PinLockShapeEdit:
                shapeLayout.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_PinLockShapeDone:
                // The style was already saved on each thumbnail tap, so Done only moves on to
                // PassCodeButtonActivity.
                startActivity(new Intent(getApplicationContext(), PassCodeButtonActivity.class));
                finish();
                break;
        }
    }

    // set text color as per selected styles

    private void applyTextColor(int position) {
        // The same rule as the live preview: only index 6 gets black text.
        if (position == 6) {
            setBlackTextColor();
        } else {
            setWhiteTextColor();
        }
    }

    // setting button text style
    private void setBlackTextColor() {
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

    // setting button text style
    private void setWhiteTextColor() {
        oneButton.setTextColor(Color.WHITE);
        twoButton.setTextColor(Color.WHITE);
        threeButton.setTextColor(Color.WHITE);
        fourButton.setTextColor(Color.WHITE);
        fiveButton.setTextColor(Color.WHITE);
        sixButton.setTextColor(Color.WHITE);
        sevenButton.setTextColor(Color.WHITE);
        eightButton.setTextColor(Color.WHITE);
        nineButton.setTextColor(Color.WHITE);
        zeroButton.setTextColor(Color.WHITE);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen without opening PassCodeButtonActivity. Any style tapped before this
        // is still saved.
        super.onBackPressed();
        finish();
    }
}
