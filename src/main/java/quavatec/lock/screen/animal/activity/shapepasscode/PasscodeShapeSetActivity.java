/*
 * Lets the user choose the background shape for the ten digit buttons of a PIN keypad preview.
 * onCreate builds the full-screen background and the bitmap source, then setupShapeList reads the
 * saved shape index, paints every digit button with that shape and fills a horizontal RecyclerView
 * with ten shape thumbnails. Tapping a thumbnail saves its adapter position under the same
 * preference key read at start-up, and moves each digit button to the new shape through
 * fadeToBackground. The edit and back-shape buttons swap between the menu layout and the shape
 * layout, and Done opens PasscodeActivity.
 */
package quavatec.lock.screen.animal.activity.shapepasscode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

public class PasscodeShapeSetActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Supplies shape bitmaps by index. applyButtonBackground and setupShapeList both read from it,
     * so it has to be created before setupShapeList runs.
     */
    ThemeBitmaps shapeBitmapProvider;
    ShapeAdapter shapeAdapter;
    Activity activity;
    Animation fadeOutAnimation;
    Animation fadeInAnimation;
    RecyclerView shapeRecyclerView;
    ImageView backButton;
    ImageView shapeBackButton;
    ImageView editButton;
    ImageView doneButton;
    BackgroundBuilder backgroundLoader;
    LinearLayout menuLayout;
    LinearLayout shapeLayout;
    ImageView backgroundImage;
    /**
     * Index of the shape shown at start-up. It is read once from preferences in setupShapeList.
     * Thumbnail taps write the preference but do not update this field.
     */
    int selectedShapePosition;
    /**
     * Holds the thumbnail bitmaps and is handed to ShapeAdapter by reference. setupShapeList fills
     * it once with shapes 0 to 9.
     */
    ArrayList<Bitmap> shapeBitmaps = new ArrayList<Bitmap>();
    private TextView oneButton;
    private TextView twoButton;
    private TextView threeButton;
    private TextView fourButton;
    private TextView fiveButton;
    private TextView sixButton;
    private TextView sevenButton;
    private TextView eightButton;
    private TextView nineButton;
    private TextView zeroButton;
    int screenWidth;
    int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pass_code_shape_set);
        activity = this;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // The two helpers are created before setupShapeList uses them. bindViews runs first
        // because setupShapeList writes into the views it looks up.
        backgroundLoader = new BackgroundBuilder(activity);
        shapeBitmapProvider = new ThemeBitmaps(activity);
        bindViews();
        setupShapeList();
    }

    private void bindViews() {
        shapeRecyclerView = findViewById(R.id.shape_recyclerview);
        oneButton = findViewById(R.id.one_button);
        twoButton = findViewById(R.id.two_button);
        threeButton = findViewById(R.id.three_button);
        fourButton = findViewById(R.id.four_button);
        fiveButton = findViewById(R.id.five_button);
        sixButton = findViewById(R.id.six_button);
        sevenButton = findViewById(R.id.seven_button);
        eightButton = findViewById(R.id.eight_button);
        nineButton = findViewById(R.id.nine_button);
        zeroButton = findViewById(R.id.zero_button);
        shapeBackButton = findViewById(R.id.btn_back_shape);
        backgroundImage = findViewById(R.id.img_PinLock_Background);
        backButton = findViewById(R.id.btn_back);
        menuLayout = findViewById(R.id.layout_menu);
        shapeLayout = findViewById(R.id.layout_PinLockShape);
        editButton = findViewById(R.id.btn_PinLockShapeEdit);
        doneButton = findViewById(R.id.btn_PinLockShapeDone);
        // Only these four views use this activity as their click listener. The digit buttons get
        // no handler here; they only display the chosen shape.
        backButton.setOnClickListener(this);
        shapeBackButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    private void applyButtonBackground() {
        // A single drawable is shared by all ten buttons, so they always show the same bitmap. For
        // example, a saved position of 3 puts getShape(3) on every digit.
        final BitmapDrawable background = new BitmapDrawable(getResources(), shapeBitmapProvider.getShape(selectedShapePosition));
        oneButton.setBackground(background);
        twoButton.setBackground(background);
        threeButton.setBackground(background);
        fourButton.setBackground(background);
        fiveButton.setBackground(background);
        sixButton.setBackground(background);
        sevenButton.setBackground(background);
        eightButton.setBackground(background);
        nineButton.setBackground(background);
        zeroButton.setBackground(background);
    }

    private void setupShapeList() {
        // Defaults to 0 when nothing has been saved. The thumbnail click handler writes the same
        // key, so the last choice is restored the next time this screen opens.
        selectedShapePosition = PreferenceHelper.getInt(getApplicationContext(), "prf_selected_pinlock_shape_position", 0);
        backgroundImage.setImageBitmap(backgroundLoader.createBackground());
        applyButtonBackground();
        // The guard stops a second call from appending another ten bitmaps to the list.
        if (shapeBitmaps.isEmpty()) {
            for(int i=0; i<10; i++){
                shapeBitmaps.add(shapeBitmapProvider.getShape(i));
            }
        }
        if (shapeBitmaps != null) {
            // Horizontal layout, not reversed, so thumbnail 0 appears at the left.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            shapeRecyclerView.setLayoutManager(layoutManager);
            shapeRecyclerView.setItemAnimator(new DefaultItemAnimator());
            shapeAdapter = new ShapeAdapter(this, shapeBitmaps);
            shapeRecyclerView.setAdapter(shapeAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Back-shape hides the picker and restores the menu, and edit does the reverse, so
            // either tap leaves exactly one of the two layouts visible.
            case R.id.btn_back_shape:
                shapeLayout.setVisibility(View.GONE);
                menuLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_PinLockShapeEdit:
                shapeLayout.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.GONE);
                break;
            // The shape was already saved when the thumbnail was tapped, so Done only moves on to
            // PasscodeActivity and closes this screen.
            case R.id.btn_PinLockShapeDone:
                startActivity(new Intent(getApplicationContext(), PasscodeActivity.class));
                finish();
                break;
        }
    }

    /**
     * Loads fresh fade-out and fade-in animations on every call and stores them in the shared
     * fields. The background is swapped only after fade-out ends, and then fade-in plays. Because
     * onAnimationEnd reads the fadeInAnimation field at that moment, it uses whatever instance the
     * most recent call loaded.
     */
    public void fadeToBackground(final PinLockTextFont button, final Drawable drawable) {
        fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_out);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_in);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The drawable is applied while the button is faded out, so the change stays
                // hidden until fade-in starts.
                button.setBackground(drawable);
                fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
                button.startAnimation(fadeInAnimation);
            }
        });
        button.startAnimation(fadeOutAnimation);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /* ======================= Adapter and ViewHolder for shape list ======================= */
    public class ShapeAdapter extends RecyclerView.Adapter {

        Context context;
        /**
         * This is the activity's shapeBitmaps list itself, so both sides see the same ten entries.
         */
        private ArrayList<Bitmap> shapes;

        public ShapeAdapter(Context context, ArrayList<Bitmap> shapes) {
            this.context = context;
            this.shapes = shapes;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The cast holds because onCreateViewHolder only ever creates ShapeViewHolder
            // instances.
            bindShapeViewHolder((ShapeViewHolder) viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createShapeViewHolder(viewGroup, i);
        }


        @Override
        public int getItemCount() {
            // After setupShapeList this returns ten, one thumbnail per shape index.
            return shapes.size();
        }

        public ShapeViewHolder createShapeViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches each row itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.raw_shape_list_view, viewGroup, false);

            return new ShapeViewHolder(view);
        }

        public void bindShapeViewHolder(final ShapeViewHolder holder, int i) {

            // The bitmap index comes from holder.getAdapterPosition(), not the bound argument i. The click handler
            // calls holder.getAdapterPosition() again, so the stored value is whatever it returns at tap time.
            final BitmapDrawable background = new BitmapDrawable(getResources(), shapes.get(holder.getAdapterPosition()));
            holder.shapeThumbnail.setBackground(background);
            holder.shapeThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the key that setupShapeList reads, so this choice is the one applied
                    // the next time the screen opens.
                    PreferenceHelper.putInt(getApplicationContext(), "prf_selected_pinlock_shape_position", holder.getAdapterPosition());

                    // One drawable serves all ten buttons, and each button runs its own fade cycle
                    // in fadeToBackground.
                    final BitmapDrawable background = new BitmapDrawable(getResources(), shapes.get(holder.getAdapterPosition()));
                    // Each cast requires the layout's digit views to be PinLockTextFont instances.
                    // Otherwise a ClassCastException is thrown when the thumbnail is tapped.
                    fadeToBackground((PinLockTextFont) oneButton, background);
                    fadeToBackground((PinLockTextFont) twoButton, background);
                    fadeToBackground((PinLockTextFont) threeButton, background);
                    fadeToBackground((PinLockTextFont) fourButton, background);
                    fadeToBackground((PinLockTextFont) fiveButton, background);
                    fadeToBackground((PinLockTextFont) sixButton, background);
                    fadeToBackground((PinLockTextFont) sevenButton, background);
                    fadeToBackground((PinLockTextFont) eightButton, background);
                    fadeToBackground((PinLockTextFont) nineButton, background);
                    fadeToBackground((PinLockTextFont) zeroButton, background);
                }
            });
        }

        public class ShapeViewHolder extends RecyclerView.ViewHolder {
            public ImageView shapeThumbnail;

            public ShapeViewHolder(View itemView) {
                super(itemView);
                // Caches the thumbnail view so binding does not look it up again.
                shapeThumbnail =  itemView.findViewById(R.id.shape_thumbnail);
            }
        }

    }
}
