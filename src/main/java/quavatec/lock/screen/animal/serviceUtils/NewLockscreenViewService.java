/*
 * Runs as a started service that, when the ISLOCK flag is set, builds a full-screen window around
 * a two-page pager, adds it through WindowManager and keeps it up until one of the configured
 * checks succeeds. Control goes from onStartCommand to initWindowParams, initPages and
 * checkOverlayAndShow; once showLockView has added the window, readScreenSize records the pixel
 * size and initSlideViews styles the slide page and wires the pattern, PIN or answer inputs that
 * the preference flags enable. Each PIN pad gathers digits in a hidden EditText, shows the count
 * in four dots and compares against a stored string at four characters. A match, or reaching the
 * empty page when no passcode is set, calls hideLockView, which removes the window, clears the
 * window fields and stops the service. Widgets, the shared message handler and the digit buffers
 * all live on the service instance, so each new start takes down the previous overlay before
 * building another.
 */
package quavatec.lock.screen.animal.serviceUtils;

import io.reactivex.functions.Consumer;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.a.b.r;

import java.util.ArrayList;

import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.MitUtils.buttons.ThemeBitmaps;
import quavatec.lock.screen.animal.activity.PermissionActivity;
import quavatec.lock.screen.animal.adapter.CustomViewPager;
import quavatec.lock.screen.animal.receiver.TimeDateReceiver;
import quavatec.lock.screen.animal.utils.AppConstants;
import quavatec.lock.screen.animal.utils.BackgroundBuilder;
import quavatec.lock.screen.animal.utils.Button9LockView;
import quavatec.lock.screen.animal.utils.KeyguardHelper;
import quavatec.lock.screen.animal.utils.Lock9View;
import quavatec.lock.screen.animal.utils.LockscreenPrefs;
import quavatec.lock.screen.animal.utils.PhotoLock9View;
import quavatec.lock.screen.animal.utils.PreferenceHelper;
import quavatec.lock.screen.animal.utils.ShimmerFrameLayout;
import quavatec.lock.screen.animal.utils.TimeTicker;
import quavatec.lock.screen.animal.utils.UriBitmapLoader;

/*
* Shows the lock screen as a window overlay: a pager holding the passcode (or an empty) page
* and the slide page.
* */

public class NewLockscreenViewService extends Service implements View.OnClickListener {
    /**
     * Every pad caps entry at four digits and checks at exactly four.
     */
    public static final int PIN_LENGTH = 4;
    /**
     * Shared by the three pattern setups: each enabled one assigns both fields. The wrong-pattern
     * callbacks read these fields when they fire rather than capturing them, so a callback posts
     * whichever clearing task the last pattern setup assigned.
     */
    Handler messageHandler;
    Runnable clearMessageTask;
    TextView shapeForgetText;
    TextView buttonForgetText;
    TextView photoForgetText;
    TextView photoPatternMessage;
    TextView buttonPatternMessage;
    TextView shapePatternMessage;
    Lock9View shapePatternView;
    Button9LockView buttonPatternView;
    PhotoLock9View photoPatternView;
    Bitmap normalPinBitmap;
    Bitmap pressedPinBitmap;
    TableLayout pinPadTable;
    TableLayout photoPinPadTable;
    Button confirmButton;
    ImageView regularPinDot1;
    ImageView regularPinDot2;
    ImageView regularPinDot3;
    ImageView regularPinDot4;
    /**
     * Ten picture tiles of the polygon pad, indexed by digit; slot i sits under digit button i, at
     * the same size and margins.
     */
    ImageView[] polygonPinTiles = new ImageView[10];
    /**
     * Digit buttons of the polygon pad. Index i is also the view id and the digit the button
     * types, so the button in slot 3 appends "3".
     */
    ImageView[] polygonDigitButtons = new ImageView[10];
    /**
     * Tiles and buttons of the round pad, laid out the same way as the polygon arrays but with the
     * round position tables.
     */
    ImageView[] roundPinTiles = new ImageView[10];
    ImageView[] roundDigitButtons = new ImageView[10];
    private ImageView oneButtonImage, twoButtonImage, threeButtonImage, fourButtonImage, fiveButtonImage, sixButtonImage;
    private ImageView sevenButtonImage, eightButtonImage, nineButtonImage, zeroButtonImage;
    /**
     * Progress dots of the photo pad; dot n turns full when the entry reaches n digits.
     */
    ImageView photoPinDot1,photoPinDot2,photoPinDot4,photoPinDot3;
    EditText polygonPinEdit;
    TextView polygonDeleteText;
    TextView polygonForgetText;
    ImageView polygonPinDot2;
    ImageView polygonPinDot1;
    ImageView polygonPinDot4;
    ImageView polygonPinDot3;
    EditText roundPinEdit;
    TextView roundDeleteText;
    TextView roundForgetText;
    ImageView roundPinDot1;
    ImageView roundPinDot2;
    ImageView roundPinDot3;
    ImageView roundPinDot4;
    EditText photoPinEdit;
    EditText passwordEdit;
    TextView lockNameText;
    private RelativeLayout photoPinLayout = null;
    private RelativeLayout mainLayout = null;
    private CustomViewPager lockPager;
    private LayoutInflater inflater = null;
    private View lockView = null;
    private WindowManager windowManager;
    /**
     * Display size in pixels, read after the window is added. It stays zero until readScreenSize
     * runs, so the shaped pads must be built after it, which initSlideViews guarantees by being
     * called from there.
     */
    int screenWidth, screenHeight;
    TextView regularDeleteText;
    TextView forgetPasswordText;
    TextView clearText;
    TextView photoPinForgetText;
    EditText passEdit;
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
    /**
     * Positions of the pattern masks used for the photo pad's idle and pressed digit pictures,
     * read from preferences in setupPhotoPin.
     */
    int normalPinShapePosition, pressedPinShapePosition;
    private ThemeBitmaps themeProvider;
    private ServiceHandler serviceHandler = null;
    private WindowManager.LayoutParams layoutParams;
    TextView timeText, dateText;
    ImageView maskImage;
    SlidePagerAdapter pagerAdapter;
    /**
     * useOverlayType records whether the keyguard was secure when the window parameters were
     * built; it picks the window type and one branch of the flag choice.
     */
    private boolean useOverlayType = false, fullScreenFlag = false;
    /**
     * Read by loadLockSettings: slideLockEnabled hides the picture mask, and dateTimeEnabled turns
     * on clock styling and minute updates on the slide page.
     */
    boolean slideLockEnabled, dateTimeEnabled;
    ShimmerFrameLayout shimmerLayout;
    RelativeLayout slidePage, passcodePage, nullPage;
    ImageView backgroundImage, backImage;
    private RelativeLayout shapePatternLayout = null, buttonPatternLayout = null, photoPatternLayout = null, forgetPasswordLayout = null;
    private RelativeLayout roundPinLayout = null, polygonPinLayout = null;
    BackgroundBuilder bitmapCompositor;
    private TimeDateReceiver timeDateReceiver;
    boolean lockEnabled;
    /**
     * Set once timeDateReceiver is registered, so applySlideStyle and onDestroy unregister only a
     * receiver that was actually registered.
     */
    private boolean timeReceiverRegistered;
    /**
     * When false, page 0 of the pager is the empty page, and swiping to it unlocks.
     */
    boolean hasPinSet;
    /**
     * Each flag turns on one input on the passcode page; the matching setup method returns at once
     * when its flag is false.
     */
    boolean regularPinEnabled, shapePatternEnabled, buttonPatternEnabled,
             photoPatternEnabled, photoPinEnabled, roundPinEnabled, polygonPinEnabled;
    /**
     * Start id of the latest onStartCommand. stopSelf(int) stops the service only when the id it
     * gets is the most recent start id, so a start arriving after this value was recorded keeps
     * the service alive.
     */
    private int stopStartId = 0;
    private io.reactivex.disposables.Disposable lockStateSubscription;
    private Context appContext = null;

    /**
     * Started-only service: returning null refuses any bind request.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Sets up the preference store and the two bitmap helpers once per service instance;
        // onStartCommand may run many times afterwards and reuses them.
        super.onCreate();
        appContext = this;
        LockscreenPrefs.init(appContext);
        themeProvider = new ThemeBitmaps(this);
        bitmapCompositor = new BackgroundBuilder(this);
    }

    /**
     * Each start rereads the ISLOCK flag. When it is set, an overlay left from an earlier start is
     * taken down and a new one is built from current preferences; when it is not set, nothing is
     * built or shown. START_NOT_STICKY tells the system not to recreate the service by itself
     * after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceHandler = new ServiceHandler();
        // Kept for the stopSelf call in hideLockView; each later start overwrites it.
        stopStartId = startId;
        if (isLockEnabled()) {
            // windowManager is non-null only while the objects of an earlier overlay remain, since
            // hideLockView clears it, so this branch tears that overlay down before building
            // again.
            if (windowManager != null) {
                if (lockView != null && isLockViewAttached()) {
                    windowManager.removeView(lockView);
                }
                // Clearing these fields forces initWindowParams and initPages to create new
                // objects; if lockView stayed set, initPages would skip inflation and keep the old
                // pages and old settings.
                windowManager = null;
                layoutParams = null;
                inflater = null;
                lockView = null;
            }
            // Order matters: window parameters and pages must exist before checkOverlayAndShow,
            // because showLockView does nothing while the WindowManager, the view or the
            // parameters are null.
            initWindowParams();
            initPages();
            checkOverlayAndShow();
        }
        return START_NOT_STICKY;
    }

    /**
     * Chooses the window type from the keyguard state. With a secure keyguard the overlay uses
     * TYPE_SYSTEM_ERROR; otherwise it uses TYPE_PHONE with flags to dismiss the keyguard and show
     * over it. Both start as full-screen, non-focusable and translucent. The flags field is then
     * assigned by API level, and the WindowManager is fetched once and reused until hideLockView
     * or onStartCommand clears it.
     */
    private void initWindowParams() {
        useOverlayType = KeyguardHelper.getInstance(appContext).isKeyguardSecure();
        if (useOverlayType) {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        // From Lollipop on, the chosen flag depends on useOverlayType together with
        // fullScreenFlag; on older releases translucent status is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (useOverlayType && fullScreenFlag) {
                layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                layoutParams.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            }
        } else {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        // Fetched only when absent, so a kept instance is reused when this runs again.
        if (windowManager == null) {
            windowManager = (WindowManager) appContext.getSystemService(WINDOW_SERVICE);
        }
    }

    /**
     * Inflates the pager and its three candidate pages only when lockView is null, then loads
     * preferences and fills the adapter, so every rebuilt overlay reflects current settings. Pages
     * are inflated with a null parent and handed to the adapter, which places them in the pager.
     * Page 1, the slide page, is selected first; page 0 is the passcode page when a PIN is set and
     * the empty page otherwise.
     */
    private void initPages() {
        // The inflater comes from the base context and is kept across starts until onStartCommand
        // clears it.
        if (inflater == null) {
            inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        if (lockView == null) {
            lockView = inflater.inflate(R.layout.fragment_parentlockview, null);
            lockPager = (CustomViewPager) lockView.findViewById(R.id.pager);
            pagerAdapter = new SlidePagerAdapter();
            slidePage = (RelativeLayout) inflater.inflate(R.layout.fragment_slideunlockscreen, null);
            passcodePage = (RelativeLayout) inflater.inflate(R.layout.fragment_passcodescreen, null);
            nullPage = (RelativeLayout) inflater.inflate(R.layout.fragment_nullview, null);
            backgroundImage = (ImageView) lockView.findViewById(R.id.imgview_main_background);

            // Settings must be loaded here, before hasPinSet chooses page 0 and before
            // initSlideViews later reads the same flags.
            loadLockSettings();
            if (lockEnabled){
                backgroundImage.setImageBitmap(bitmapCompositor.createBackground());
            } else {
                backgroundImage.setImageBitmap(bitmapCompositor.createBackground());
            }

            // Either way the adapter holds two pages, with the slide page at index 1.
            if (hasPinSet) {
                pagerAdapter.addPage(passcodePage, 0);
                pagerAdapter.addPage(slidePage, 1);
            } else {
                pagerAdapter.addPage(nullPage, 0);
                pagerAdapter.addPage(slidePage, 1);
            }
            lockPager.setAdapter(pagerAdapter);
            // Starting on the slide page means the user swipes back toward page 0 to reach the
            // passcode or empty page.
            lockPager.setCurrentItem(1);
            lockPager.setPageTransformer(true, new r());
            // Tells the pager that the adapter's page list changed after the two addPage calls.
            pagerAdapter.notifyDataSetChanged();

            lockPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int ii) {
                }

                @Override
                public void onPageSelected(int page) {
                    // Without a passcode, swiping to the empty page unlocks
                    if (!hasPinSet) {
                        // Reads the pager's current item rather than the page argument; with two
                        // pages, 0 means the empty page here. hideLockView then removes the window
                        // and stops the service.
                        if (lockPager.getCurrentItem() == 0) {
                            hideLockView();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

            });
        }
    }

    /**
     * Copies the lock flags from preferences into fields. Every key defaults to false, so with
     * nothing stored no pad is set up and page 0 is the empty page, which unlocks on a swipe.
     */
    private void loadLockSettings() {
        hasPinSet = PreferenceHelper.getBoolean(getApplicationContext(), "prf_set_pin", false);
        lockEnabled = PreferenceHelper.getBoolean(getApplicationContext(), "prf_is_set_lock", false);
        slideLockEnabled = PreferenceHelper.getBoolean(getApplicationContext(), "prf_is_set_slide_lock", false);
        dateTimeEnabled = PreferenceHelper.getBoolean(getApplicationContext(), "prf_is_set_datetime", false);
        regularPinEnabled = PreferenceHelper.getBoolean(getApplicationContext(), "prf_set_regular_pin_lock", false);
        shapePatternEnabled = PreferenceHelper.getBoolean(getApplicationContext(), "prf_set_shape_pattern_lock", false);
        buttonPatternEnabled = PreferenceHelper.getBoolean(getApplicationContext(), "prf_set_button_pattern_lock", false);
        photoPatternEnabled = PreferenceHelper.getBoolean(getApplicationContext(), "prf_set_photo_pattern_lock", false);
        photoPinEnabled = PreferenceHelper.getBoolean(getApplicationContext(), "prf_pin_lock_photo", false);
        roundPinEnabled = PreferenceHelper.getBoolean(getApplicationContext(), "prf_set_round_shape_pin_lock", false);
        polygonPinEnabled = PreferenceHelper.getBoolean(getApplicationContext(), "prf_set_polygon_shape_pin_lock", false);
    }

    private boolean isLockEnabled() {
        // Reads the ISLOCK flag from LockscreenPrefs, which onCreate initialised; onStartCommand
        // builds nothing when it is false.
        return LockscreenPrefs.getFlag("ISLOCK");
    }

    /*
    *=======================Overlay Permission Check================================
    * */
    private void checkOverlayAndShow() {
        // From Android M, drawing over other apps needs a runtime grant. Without it the permission
        // screen opens and the overlay waits on the keyguard relay; with it, or on older releases
        // where the grant comes at install, the view is shown at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(appContext)) {
                Intent permissionIntent = new Intent(appContext, PermissionActivity.class);
                // An activity started from a service context has no calling task, so
                // FLAG_ACTIVITY_NEW_TASK is needed.
                permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(permissionIntent);
                // While the permission screen is open, every value the relay pushes calls
                // showLockView and the Boolean itself is ignored. showLockView adds nothing once
                // the window fields have been cleared. A later start replaces this subscription.
                if (lockStateSubscription != null) {
                    lockStateSubscription.dispose();
                }
                lockStateSubscription = KeyguardHelper.getInstance(appContext).getLockStateRelay()
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean locked) {
                                showLockView();
                            }
                        });
            } else {
                showLockView();
            }
        } else {
            showLockView();
        }
    }

    /*
    * ========================Show Lock Screen==========================
    * */

    private void showLockView() {
        // After hideLockView, before the window objects are built, or while the view is already
        // shown, this method does nothing.
        if (windowManager != null && lockView != null && layoutParams != null && !isLockViewAttached()) {
            // The listener returns false and consumes nothing, so touches reach the pager, the
            // pads and the pattern views as usual.
            lockView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            // The null and attachment checks above keep the same view from being added twice.
            windowManager.addView(lockView, layoutParams);
            // Widgets are looked up and wired only after the window is added; the pad layout
            // depends on the size read here.
            readScreenSize();
        }
    }



    /*
    * ========================Hide Lock Screen==========================
    * */

    private boolean hideLockView() {
        // Returns true only when it removed an attached view; otherwise it changes nothing and
        // returns false. After a removal lockView and windowManager are null, so showLockView and
        // a second call here do nothing, and stopSelf ends the service unless a newer start has
        // arrived. A later start builds a fresh overlay from scratch.
        boolean isRemoved = false;
        if (windowManager != null && lockView != null && isLockViewAttached()) {
            windowManager.removeView(lockView);
            lockView = null;
            windowManager = null;
            stopSelf(stopStartId);
            isRemoved = true;
        }
        return isRemoved;
    }

    /**
     * Wraps View.isAttachedToWindow, which exists from KitKat; the annotation only quiets the
     * API-level check. lockView must be non-null here, and every caller checks that first.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean isLockViewAttached() {
        return lockView.isAttachedToWindow();
    }

    /*============================Read Screen Size=========================
    * */

    private void readScreenSize() {
        // Widths are in pixels; the pads pick their sizes and positions for 540, 720 or 1080 by
        // them.
        DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
        // The metrics come from the application resources at the moment the view is added, so they
        // follow the orientation at that time.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Wiring waits for the size because setupPolygonPin and setupRoundPin choose tile sizes
        // and position tables from screenWidth.
        initSlideViews();
    }

    /**
     * Finds the widgets on the slide and passcode pages, then runs the styling and setup methods;
     * it runs each time showLockView adds the view. Each enabled setup hides the other six pad
     * layouts and never makes one visible, so with several flags set, the last enabled one in the
     * order below is the only pad left unhidden.
     */
    private void initSlideViews() {
        if (slidePage != null) {
            timeText = (TextView) slidePage.findViewById(R.id.txtview_time);
            dateText = (TextView) slidePage.findViewById(R.id.txtview_date);
            maskImage = (ImageView) slidePage.findViewById(R.id.imageview_service_mask);
            shimmerLayout = (ShimmerFrameLayout) slidePage.findViewById(R.id.shimmerFrameLayout);
            lockNameText = (TextView) slidePage.findViewById(R.id.txt_Shimmer);
            backImage = (ImageView) slidePage.findViewById(R.id.img_back_lock);
            // Styling reads fields that loadLockSettings filled during initPages.
            applySlideStyle();
        }

        if (passcodePage != null) {
            mainLayout = (RelativeLayout) passcodePage.findViewById(R.id.rel_main_layout);
            shapePatternLayout = (RelativeLayout) passcodePage.findViewById(R.id.rel_PatternLock);
            buttonPatternLayout = (RelativeLayout) passcodePage.findViewById(R.id.rel_ButtonPatternLock);
            photoPatternLayout = (RelativeLayout) passcodePage.findViewById(R.id.rel_PhotoPatternLock);
            photoPinLayout = (RelativeLayout) passcodePage.findViewById(R.id.rel_photoPinLock);
            roundPinLayout = (RelativeLayout) passcodePage.findViewById(R.id.rel_round_Pinlayout);
            polygonPinLayout = (RelativeLayout) passcodePage.findViewById(R.id.rel_polygon_Pinlayout);
            forgetPasswordLayout = (RelativeLayout) passcodePage.findViewById(R.id.rel_forgetpwd);

            shapePatternMessage = (TextView) passcodePage.findViewById(R.id.txtViewShapeWPattern);
            shapeForgetText = (TextView) passcodePage.findViewById(R.id.txt_shapepatt_forget_pwd);
            shapePatternView = (Lock9View) passcodePage.findViewById(R.id.lock_9_view);

            buttonPatternMessage = (TextView) passcodePage.findViewById(R.id.txtViewButtonWPattern);
            buttonForgetText = (TextView) passcodePage.findViewById(R.id.txt_buttonpatt_forget_pwd);
            buttonPatternView = (Button9LockView) passcodePage.findViewById(R.id.buttonlock_9_view);

            photoPatternMessage = (TextView) passcodePage.findViewById(R.id.txtViewPhotoWPattern);
            photoForgetText = (TextView) passcodePage.findViewById(R.id.txt_photopatt_forget_pwd);
            photoPatternView = (PhotoLock9View) passcodePage.findViewById(R.id.Photolock_9_view);


            passEdit = (EditText) passcodePage.findViewById(R.id.edt_pass);
            // The regular pad's digits go into this hidden field; the four dots are the only
            // visible sign of entry.
            passEdit.setVisibility(View.GONE);
            pinPadTable = (TableLayout) passcodePage.findViewById(R.id.activity_login_pad_table_layout);
            regularDeleteText = (TextView) passcodePage.findViewById(R.id.login_access_code_delete);
            forgetPasswordText = (TextView) passcodePage.findViewById(R.id.forget_password);
            regularPinDot1 = (ImageView) passcodePage.findViewById(R.id.pin_code_round1);
            regularPinDot2 = (ImageView) passcodePage.findViewById(R.id.pin_code_round2);
            regularPinDot3 = (ImageView) passcodePage.findViewById(R.id.pin_code_round3);
            regularPinDot4 = (ImageView) passcodePage.findViewById(R.id.pin_code_round4);
            oneButton = (TextView) passcodePage.findViewById(R.id.one_button);
            twoButton = (TextView) passcodePage.findViewById(R.id.two_button);
            threeButton = (TextView) passcodePage.findViewById(R.id.three_button);
            fourButton = (TextView) passcodePage.findViewById(R.id.four_button);
            fiveButton = (TextView) passcodePage.findViewById(R.id.five_button);
            sixButton = (TextView) passcodePage.findViewById(R.id.six_button);
            sevenButton = (TextView) passcodePage.findViewById(R.id.seven_button);
            eightButton = (TextView) passcodePage.findViewById(R.id.eight_button);
            nineButton = (TextView) passcodePage.findViewById(R.id.nine_button);
            zeroButton = (TextView) passcodePage.findViewById(R.id.zero_button);

            photoPinEdit = (EditText) passcodePage.findViewById(R.id.edt_PhotoPinPass);
            photoPinPadTable = (TableLayout) passcodePage.findViewById(R.id.login_pad_table_layout);
            clearText = (TextView) passcodePage.findViewById(R.id.txt_Clear);
            photoPinForgetText = (TextView) passcodePage.findViewById(R.id.txt_photopin_forget_pwd);
            oneButtonImage = (ImageView) passcodePage.findViewById(R.id.one_button_img);
            twoButtonImage = (ImageView) passcodePage.findViewById(R.id.two_button_img);
            threeButtonImage = (ImageView) passcodePage.findViewById(R.id.three_button_img);
            fourButtonImage = (ImageView) passcodePage.findViewById(R.id.four_button_img);
            fiveButtonImage = (ImageView) passcodePage.findViewById(R.id.five_button_img);
            sixButtonImage = (ImageView) passcodePage.findViewById(R.id.six_button_img);
            sevenButtonImage = (ImageView) passcodePage.findViewById(R.id.seven_button_img);
            eightButtonImage = (ImageView) passcodePage.findViewById(R.id.eight_button_img);
            nineButtonImage = (ImageView) passcodePage.findViewById(R.id.nine_button_img);
            zeroButtonImage = (ImageView) passcodePage.findViewById(R.id.zero_button_img);

            photoPinDot1 = (ImageView) passcodePage.findViewById(R.id.photo_pin_code_round1);
            photoPinDot2 = (ImageView) passcodePage.findViewById(R.id.photo_pin_code_round2);
            photoPinDot3 = (ImageView) passcodePage.findViewById(R.id.photo_pin_code_round3);
            photoPinDot4 = (ImageView) passcodePage.findViewById(R.id.photo_pin_code_round4);

            polygonPinEdit = (EditText) passcodePage.findViewById(R.id.edt_polygon_shape_pin_lock);
            polygonDeleteText = (TextView) passcodePage.findViewById(R.id.polygon_pin_code_delete);
            polygonForgetText = (TextView) passcodePage.findViewById(R.id.polygon_forget_pwd);
            polygonPinDot1 = (ImageView) passcodePage.findViewById(R.id.polygon_pin_code_round1);
            polygonPinDot2 = (ImageView) passcodePage.findViewById(R.id.polygon_pin_code_round2);
            polygonPinDot3 = (ImageView) passcodePage.findViewById(R.id.polygon_pin_code_round3);
            polygonPinDot4 = (ImageView) passcodePage.findViewById(R.id.polygon_pin_code_round4);

            roundPinEdit = (EditText) passcodePage.findViewById(R.id.edt_round_shape_pin_lock);
            roundDeleteText = (TextView) passcodePage.findViewById(R.id.round_pin_code_delete);
            roundForgetText = (TextView) passcodePage.findViewById(R.id.round_forget_pwd);
            roundPinDot1 = (ImageView) passcodePage.findViewById(R.id.round_pin_code_round1);
            roundPinDot2 = (ImageView) passcodePage.findViewById(R.id.round_pin_code_round2);
            roundPinDot3 = (ImageView) passcodePage.findViewById(R.id.round_pin_code_round3);
            roundPinDot4 = (ImageView) passcodePage.findViewById(R.id.round_pin_code_round4);

            passwordEdit = (EditText) passcodePage.findViewById(R.id.edt_password);
            confirmButton = (Button) passcodePage.findViewById(R.id.btn_confirm);

            setupShapePattern();
            setupButtonPattern();
            setupPhotoPattern();
            setupRegularPin();
            setupPhotoPin();
            setupPolygonPin();
            setupRoundPin();
            // The answer check is wired whatever pad is active, since every forget link leads to
            // the same layout.
            setupForgetPasswordButton();
        }
    }

    private void setupForgetPasswordButton() {
        // The stored answer is read once, when the overlay is built, so an answer changed
        // afterwards takes effect from the next start.
        final String storedAnswer = PreferenceHelper.getString(getApplicationContext(), "prf_set_forget_password", "");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty stored answer never unlocks. The match ignores case, so a stored "Rex"
                // accepts "rex" or "REX"; surrounding spaces are not trimmed, so "rex " does not
                // match.
                if (storedAnswer.length() != 0
                        && storedAnswer.equalsIgnoreCase(passwordEdit.getText().toString())){
                    hideLockView();
                }
            }
        });
    }

    /*
    * ====================Apply Slide Style====================
    * */

    private void applySlideStyle() {
        // Styles the slide page from preferences: clock colour, font and minute updates when date
        // and time are enabled, then the lock name's text, colour and font, the shimmer, and the
        // framed picture. A stored int of 0 counts as unset, so a colour whose value is 0, fully
        // transparent black, is not applied.
        if (dateTimeEnabled) {
            if (PreferenceHelper.getInt(getApplicationContext(), "prf_set_color_code", 0) != 0) {
                int mColor = PreferenceHelper.getInt(getApplicationContext(), "prf_set_color_code", 0);
                dateText.setTextColor(mColor);
                timeText.setTextColor(mColor);
            }
            // Uses the stored font asset when its name is non-empty; the else branch reads the
            // same key again, passing the first entry of AppConstants.FONT_PATHS as its default.
            if (PreferenceHelper.getString(getApplicationContext(),
                    "prf_set_date_font_name", "").length() != 0) {
                Typeface typeface = Typeface.createFromAsset(
                        getApplicationContext().getAssets(),
                        PreferenceHelper.getString(getApplicationContext(), "prf_set_date_font_name", ""));
                dateText.setTypeface(typeface);
                timeText.setTypeface(typeface);
            } else {
                Typeface typeface = Typeface.createFromAsset(
                        getApplicationContext().getAssets(),
                        PreferenceHelper.getString(getApplicationContext(),
                                "prf_set_date_font_name",
                                AppConstants.FONT_PATHS[0]));
                dateText.setTypeface(typeface);
                timeText.setTypeface(typeface);
            }
            /*=========================Date Time Receiver===========================*/
            IntentFilter filter = new IntentFilter();
            // ACTION_TIME_TICK arrives once a minute and reaches only receivers registered at run
            // time, which is why the receiver is registered in code.
            filter.addAction(Intent.ACTION_TIME_TICK);
            // A rebuilt overlay replaces the receiver of the previous one.
            if (timeReceiverRegistered) {
                unregisterReceiver(timeDateReceiver);
            }
            // The receiver holds the time and date views of this overlay, so it is created anew
            // for each build rather than reused.
            timeDateReceiver = new TimeDateReceiver(timeText, dateText);
            registerReceiver(timeDateReceiver, filter);
            timeReceiverRegistered = true;
            // Fills the clock text at once instead of waiting up to a minute for the first tick.
            TimeTicker timeTicker = new TimeTicker(timeText, dateText);
            timeTicker.update();
        }
        // With an empty stored name the text from the layout is kept.
        if (PreferenceHelper.getString(getApplicationContext(),
                "prf_set_dis_lock_name", "").length() != 0) {
            String disLockName = PreferenceHelper.getString(getApplicationContext(), "prf_set_dis_lock_name", "");
            lockNameText.setText(disLockName);
        }
        // One stored colour tints both the lock name and the back image.
        if (PreferenceHelper.getInt(getApplicationContext(), "prf_set_name_color", 0) != 0) {
            int color = PreferenceHelper.getInt(getApplicationContext(), "prf_set_name_color", 0);
            lockNameText.setTextColor(color);
            backImage.setColorFilter(color);
        }
        if (PreferenceHelper.getString(getApplicationContext(),
                "prf_set_name_font_style", "").length() != 0) {
            Typeface typeface = Typeface.createFromAsset(
                    getApplicationContext().getAssets(),
                    PreferenceHelper.getString(getApplicationContext(), "prf_set_name_font_style", ""));
            lockNameText.setTypeface(typeface);
        } else {
            Typeface typeface = Typeface.createFromAsset(
                    getApplicationContext().getAssets(),
                    PreferenceHelper.getString(getApplicationContext(), "prf_set_name_font_style",
                            AppConstants.FONT_PATHS[0]));
            lockNameText.setTypeface(typeface);
        }
        // The shimmer starts on each build, whether or not slide lock is on.
        shimmerLayout.startShimmer();
        // With slide lock on, the mask view stays hidden even when a picture is stored, because
        // the branch below sets the bitmap but not the visibility.
        if (slideLockEnabled) {
            maskImage.setVisibility(View.GONE);
        }
        String uriPath;
        int framePosition;
        uriPath = PreferenceHelper.getString(getApplicationContext(), "prf_selected_uri", "");
        framePosition = PreferenceHelper.getInt(getApplicationContext(), "prf_selected_frame_position", 0);
        // With no stored picture the mask view is hidden; otherwise the picture is loaded from its
        // URI, cut by the frame mask at framePosition and drawn with the matching frame.
        if (uriPath.length() == 0) {
            maskImage.setVisibility(View.GONE);
        } else {
            Bitmap mainBitmap = UriBitmapLoader.loadBitmap(Uri.parse(uriPath));
            Bitmap mask = themeProvider.getFrameMask(framePosition);
            Bitmap frame = themeProvider.getFrame(framePosition);
            Bitmap finalImage = BackgroundBuilder.applyMask(mainBitmap, mask, frame);
            maskImage.setImageBitmap(finalImage);
        }
    }

    /*********************************************onDestroy()*************************************************/

    @Override
    public void onDestroy() {
        // Removes the overlay if it is still shown, then releases the time receiver and the relay
        // subscription so neither outlives the service.
        super.onDestroy();
        hideLockView();
        if (timeReceiverRegistered) {
            unregisterReceiver(timeDateReceiver);
        }
        if (lockStateSubscription != null) {
            lockStateSubscription.dispose();
        }
    }


    /**
     * When the button pattern is enabled, hides the other pads, reads the stored pattern once and
     * wires the pattern view. A tap stops pager swipes, a match unlocks, and a miss restores
     * swipes and shows "Wrong Pattern" for two seconds. The forget link swaps the pad for the
     * answer layout.
     */
    private void setupButtonPattern() {
        if (buttonPatternEnabled) {
            mainLayout.setVisibility(View.GONE);
            shapePatternLayout.setVisibility(View.GONE);
            photoPatternLayout.setVisibility(View.GONE);
            photoPinLayout.setVisibility(View.GONE);
            polygonPinLayout.setVisibility(View.GONE);
            roundPinLayout.setVisibility(View.GONE);
            PreferenceHelper.preferencesLoaded = true;
            final String storedPattern = PreferenceHelper.getString(getApplicationContext(), "prf_button_pattern_style", "");
            messageHandler = new Handler();
            clearMessageTask = new Runnable() {
                public void run() {
                    buttonPatternMessage.setText("");
                }
            };
            buttonPatternView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Turns off swiping while the user draws, so the drag is not taken as a page
                    // change; only a wrong pattern turns it back on, and a match removes the
                    // window.
                    lockPager.setPagingEnabled(false);
                }
            });
            buttonPatternView.setCallBack(new Button9LockView.ButtonPatternCallback() {
                @Override
                public void onPatternEntered(String patternString) {
                    // The comparison ignores case; a pattern missing from preferences reads as the
                    // empty string.
                    if (storedPattern.equalsIgnoreCase(patternString)) {
                        hideLockView();
                    } else {
                        lockPager.setPagingEnabled(true);
                        buttonPatternMessage.setText("Wrong Pattern");
                        // Dropping any pending clear first restarts the two-second timer: misses
                        // at 0 s and 1.5 s keep the message up until 3.5 s.
                        messageHandler.removeCallbacks(clearMessageTask);
                        messageHandler.postDelayed(clearMessageTask, 2000);
                    }
                }
            });
            buttonForgetText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buttonPatternLayout.setVisibility(View.GONE);
                    forgetPasswordLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void setupShapePattern() {
        // Works like setupButtonPattern for the shape pattern view, with its own stored pattern,
        // message and forget link.
        if (shapePatternEnabled) {
            mainLayout.setVisibility(View.GONE);
            buttonPatternLayout.setVisibility(View.GONE);
            photoPatternLayout.setVisibility(View.GONE);
            photoPinLayout.setVisibility(View.GONE);
            polygonPinLayout.setVisibility(View.GONE);
            roundPinLayout.setVisibility(View.GONE);
            PreferenceHelper.preferencesLoaded = true;
            final String storedPattern = PreferenceHelper.getString(getApplicationContext(), "prf_shape_pattern_style", "");
            messageHandler = new Handler();
            clearMessageTask = new Runnable() {
                public void run() {
                    shapePatternMessage.setText("");
                }
            };
            shapePatternView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lockPager.setPagingEnabled(false);
                }
            });
            shapePatternView.setCallBack(new Lock9View.PatternCallback() {
                @Override
                public void onPatternEntered(String patternString) {
                    // A match unlocks; a miss turns swiping back on and shows the message, cleared
                    // two seconds after the latest miss.
                    if (storedPattern.equalsIgnoreCase(patternString)) {
                        hideLockView();
                    } else {
                        lockPager.setPagingEnabled(true);
                        shapePatternMessage.setText("Wrong Pattern");
                        messageHandler.removeCallbacks(clearMessageTask);
                        messageHandler.postDelayed(clearMessageTask, 2000);
                    }
                }
            });
            shapeForgetText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The forget link hides this pad and shows the answer layout, where
                    // confirmButton checks the stored answer.
                    shapePatternLayout.setVisibility(View.GONE);
                    forgetPasswordLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /*==================================================================Photo pattern==================================================================*/

    private void setupPhotoPattern() {
        // Works like the other pattern setups for the photo pattern view, reading its own stored
        // pattern.
        if (photoPatternEnabled) {
            mainLayout.setVisibility(View.GONE);
            shapePatternLayout.setVisibility(View.GONE);
            buttonPatternLayout.setVisibility(View.GONE);
            photoPinLayout.setVisibility(View.GONE);
            polygonPinLayout.setVisibility(View.GONE);
            roundPinLayout.setVisibility(View.GONE);
            PreferenceHelper.preferencesLoaded = true;
            final String storedPattern = PreferenceHelper.getString(getApplicationContext(), "prf_photo_pattern_style", "");
            messageHandler = new Handler();
            clearMessageTask = new Runnable() {
                public void run() {
                    photoPatternMessage.setText("");
                }
            };
            photoPatternView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lockPager.setPagingEnabled(false);
                }
            });
            photoPatternView.setCallBack(new PhotoLock9View.PatternCallback() {
                @Override
                public void onPatternEntered(String patternString) {
                    // Case is ignored in the comparison; a miss restores swiping and shows the
                    // message for two seconds.
                    if (storedPattern.equalsIgnoreCase(patternString)) {
                        hideLockView();
                    } else {
                        lockPager.setPagingEnabled(true);
                        photoPatternMessage.setText("Wrong Pattern");
                        messageHandler.removeCallbacks(clearMessageTask);
                        messageHandler.postDelayed(clearMessageTask, 2000);
                    }
                }
            });
            photoForgetText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    photoPatternLayout.setVisibility(View.GONE);
                    forgetPasswordLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /*=============================================regular pin lock======================================*/

    private void setupRegularPin() {
        // The regular pad is the one setup that does not hide mainLayout, since that layout is its
        // own. Its ten digit buttons, delete and forget link go to this service's onClick; digits
        // gather in the hidden passEdit, and a TextWatcher fills dots and checks at four.
        // Backgrounds come from the shape theme, then the button theme; with both flags set, the
        // button theme is applied last and wins.
        if (regularPinEnabled) {
            shapePatternLayout.setVisibility(View.GONE);
            buttonPatternLayout.setVisibility(View.GONE);
            photoPatternLayout.setVisibility(View.GONE);
            photoPinLayout.setVisibility(View.GONE);
            polygonPinLayout.setVisibility(View.GONE);
            roundPinLayout.setVisibility(View.GONE);
            oneButton.setOnClickListener(this);
            twoButton.setOnClickListener(this);
            threeButton.setOnClickListener(this);
            fourButton.setOnClickListener(this);
            fiveButton.setOnClickListener(this);
            sixButton.setOnClickListener(this);
            sevenButton.setOnClickListener(this);
            eightButton.setOnClickListener(this);
            nineButton.setOnClickListener(this);
            zeroButton.setOnClickListener(this);
            regularDeleteText.setOnClickListener(this);
            forgetPasswordText.setOnClickListener(this);

            boolean isSetShapePinLock = PreferenceHelper.getBoolean(getApplicationContext(), "prf_is_set_shape_pin_lock", false);
            boolean isSetButtonPinLock = PreferenceHelper.getBoolean(getApplicationContext(), "prf_is_set_button_pin_lock", false);
            if (isSetShapePinLock) {
                int shapePosition = PreferenceHelper.getInt(getApplicationContext(), "prf_selected_pinlock_shape_position", 0);
                oneButton.setBackground(themeProvider.getShapeDrawable(shapePosition));
                twoButton.setBackground(themeProvider.getShapeDrawable(shapePosition));
                threeButton.setBackground(themeProvider.getShapeDrawable(shapePosition));
                fourButton.setBackground(themeProvider.getShapeDrawable(shapePosition));
                fiveButton.setBackground(themeProvider.getShapeDrawable(shapePosition));
                sixButton.setBackground(themeProvider.getShapeDrawable(shapePosition));
                sevenButton.setBackground(themeProvider.getShapeDrawable(shapePosition));
                eightButton.setBackground(themeProvider.getShapeDrawable(shapePosition));
                nineButton.setBackground(themeProvider.getShapeDrawable(shapePosition));
                zeroButton.setBackground(themeProvider.getShapeDrawable(shapePosition));
            }
            if (isSetButtonPinLock) {
                int buttonPosition = PreferenceHelper.getInt(getApplicationContext(), "prf_selected_pinlock_button_position", 0);
                oneButton.setBackground(themeProvider.getButtonDrawable(buttonPosition));
                twoButton.setBackground(themeProvider.getButtonDrawable(buttonPosition));
                threeButton.setBackground(themeProvider.getButtonDrawable(buttonPosition));
                fourButton.setBackground(themeProvider.getButtonDrawable(buttonPosition));
                fiveButton.setBackground(themeProvider.getButtonDrawable(buttonPosition));
                sixButton.setBackground(themeProvider.getButtonDrawable(buttonPosition));
                sevenButton.setBackground(themeProvider.getButtonDrawable(buttonPosition));
                eightButton.setBackground(themeProvider.getButtonDrawable(buttonPosition));
                nineButton.setBackground(themeProvider.getButtonDrawable(buttonPosition));
                zeroButton.setBackground(themeProvider.getButtonDrawable(buttonPosition));
                // Digit text turns black only for button theme position 6.
                blackenTextAtSix(PreferenceHelper.getInt(getApplicationContext(), "prf_selected_pinlock_button_position", 0));
            }
            passEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Fires on every change to passEdit, including the clears below; a length
                        // of 0 leaves the dots as they are.
                        updateRegularPinDots(passEdit.getText().length());
                        // Trace: typing 1, 2, 3, 4 fills dots 1 to 4 in turn, and the fourth
                        // change compares "1234" with the stored code, ignoring case.
                        if (passEdit.getText().length() == PIN_LENGTH) {
                            String storedPin = PreferenceHelper.getString(getApplicationContext(), "prf_set_pin_code", "");
                            if (storedPin.equalsIgnoreCase(passEdit.getText().toString())) {
                                hideLockView();
                            } else {
                                // clearRegularPin empties the field, which re-enters this watcher
                                // with length 0; the setText("") after it has no visible effect.
                                // The shake then plays on the pad table.
                                clearRegularPin();
                                passEdit.setText("");
                                shakeRegularPad();
                            }
                        }
                    } catch (Exception e) {
                        // Errors are printed and swallowed, leaving the entry as it stands.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void setupPhotoPin() {
        // The photo pad builds two masked bitmaps from stored picture URIs: the idle one shows on
        // all ten digit images, and the pressed one is swapped in while a digit is held. Clicks go
        // to this service's onClick, which appends the digit, fills dots and checks at four.
        if (photoPinEnabled) {
            shapePatternLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            photoPatternLayout.setVisibility(View.GONE);
            buttonPatternLayout.setVisibility(View.GONE);
            polygonPinLayout.setVisibility(View.GONE);
            roundPinLayout.setVisibility(View.GONE);
            // The digit buffer is hidden; the dots show progress.
            photoPinEdit.setVisibility(View.GONE);
            normalPinShapePosition = PreferenceHelper.getInt(getApplicationContext(), "prf_sel_normal_pin_img_shape_position", 0);
            pressedPinShapePosition = PreferenceHelper.getInt(getApplicationContext(), "prf_sel_pressed_pin_img_shape_position", 0);
            final Bitmap normalShapeBitmap = themeProvider.getPatternMask(normalPinShapePosition);
            final Bitmap pressedShapeBitmap = themeProvider.getPatternMask(pressedPinShapePosition);

            // Each bitmap is the stored picture cut by the chosen pattern mask; a missing URI key
            // reads as an empty string before parsing.
            normalPinBitmap = BackgroundBuilder.applyMask
                    (UriBitmapLoader.loadBitmap(Uri.parse(
                            PreferenceHelper.getString(getApplicationContext(),
                                    "prf_selected_uri_normal_pin", ""))), normalShapeBitmap);
            // Only the idle bitmap is set now; the pressed one is shown by the touch listeners.
            setDigitImages(normalPinBitmap);
            pressedPinBitmap = BackgroundBuilder.applyMask(
                    UriBitmapLoader.loadBitmap(Uri.parse
                            (PreferenceHelper.getString(getApplicationContext(),
                                    "prf_selected_uri_pressed_pin", ""))), pressedShapeBitmap);

            oneButtonImage.setOnClickListener(this);
            // DOWN shows the pressed picture and UP restores the idle one. Returning false leaves
            // the event to the view, so the click listener still fires and types the digit.
            oneButtonImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    ImageView view1 = (ImageView) view;
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {
                            view1.setImageBitmap(pressedPinBitmap);
                            view1.invalidate();
                            break;
                        }

                        case MotionEvent.ACTION_UP: {
                            view1.setImageBitmap(normalPinBitmap);
                            view1.invalidate();
                            break;
                        }
                    }
                    return false;
                }
            });
            // Same press feedback as the one button; the remaining digits repeat it.
            twoButtonImage.setOnClickListener(this);
            twoButtonImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    ImageView view1 = (ImageView) view;
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {
                            view1.setImageBitmap(pressedPinBitmap);
                            view1.invalidate();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            view1.setImageBitmap(normalPinBitmap);
                            view1.invalidate();
                            break;
                        }
                    }
                    return false;
                }
            });
            threeButtonImage.setOnClickListener(this);
            threeButtonImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    ImageView view1 = (ImageView) view;
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {
                            view1.setImageBitmap(pressedPinBitmap);
                            view1.invalidate();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            view1.setImageBitmap(normalPinBitmap);
                            view1.invalidate();
                            break;
                        }
                    }
                    return false;
                }
            });
            fourButtonImage.setOnClickListener(this);
            fourButtonImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    ImageView view1 = (ImageView) view;
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {
                            view1.setImageBitmap(pressedPinBitmap);
                            view1.invalidate();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            view1.setImageBitmap(normalPinBitmap);
                            view1.invalidate();
                            break;
                        }

                    }
                    return false;
                }
            });
            fiveButtonImage.setOnClickListener(this);
            fiveButtonImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    ImageView view1 = (ImageView) view;
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {
                            view1.setImageBitmap(pressedPinBitmap);
                            view1.invalidate();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            view1.setImageBitmap(normalPinBitmap);
                            view1.invalidate();
                            break;
                        }
                    }
                    return false;
                }
            });
            sixButtonImage.setOnClickListener(this);
            sixButtonImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    ImageView view1 = (ImageView) view;
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {
                            view1.setImageBitmap(pressedPinBitmap);
                            view1.invalidate();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            view1.setImageBitmap(normalPinBitmap);
                            view1.invalidate();
                            break;
                        }
                    }
                    return false;
                }
            });
            sevenButtonImage.setOnClickListener(this);
            sevenButtonImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    ImageView view1 = (ImageView) view;
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {
                            view1.setImageBitmap(pressedPinBitmap);
                            view1.invalidate();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            view1.setImageBitmap(normalPinBitmap);
                            view1.invalidate();
                            break;
                        }
                    }
                    return false;
                }
            });
            eightButtonImage.setOnClickListener(this);
            eightButtonImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    ImageView view1 = (ImageView) view;
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {
                            view1.setImageBitmap(pressedPinBitmap);
                            view1.invalidate();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            view1.setImageBitmap(normalPinBitmap);
                            view1.invalidate();
                            break;
                        }
                    }
                    return false;
                }
            });
            nineButtonImage.setOnClickListener(this);
            nineButtonImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    ImageView view1 = (ImageView) view;
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {
                            view1.setImageBitmap(pressedPinBitmap);
                            view1.invalidate();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            view1.setImageBitmap(normalPinBitmap);
                            view1.invalidate();
                            break;
                        }
                    }
                    return false;
                }
            });
            zeroButtonImage.setOnClickListener(this);
            zeroButtonImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    ImageView view1 = (ImageView) view;
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {
                            view1.setImageBitmap(pressedPinBitmap);
                            view1.invalidate();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            view1.setImageBitmap(normalPinBitmap);
                            view1.invalidate();
                            break;
                        }
                    }
                    return false;
                }
            });
            // Clear empties the whole entry; the forget link swaps the pad for the answer layout.
            clearText.setOnClickListener(this);
            photoPinForgetText.setOnClickListener(this);
        }
    }

    /**
     * Builds the polygon pad in code: ten picture tiles, then ten digit buttons laid over them at
     * the same sizes and margins, all added to polygonPinLayout. Buttons are added after the
     * tiles, so they draw on top. A tap appends the button's digit while fewer than four are
     * entered, fills the dots and checks at four against the stored polygon code.
     */
    private void setupPolygonPin() {
        if (polygonPinEnabled) {
            photoPinLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            shapePatternLayout.setVisibility(View.GONE);
            photoPatternLayout.setVisibility(View.GONE);
            buttonPatternLayout.setVisibility(View.GONE);
            roundPinLayout.setVisibility(View.GONE);
            // The theme position selects the tile mask and the buttons' frame list and hover
            // background.
            final int polygonPosition = PreferenceHelper.getInt(getApplicationContext(),
                    "prf_selected_polygonpinlock_shape_position", 0);
            polygonPinEdit.setVisibility(View.GONE);
            // Tiles get id and tag equal to their index, the same ids the buttons use.
            for (int i = 0; i < polygonPinTiles.length; i++) {
                polygonPinTiles[i] = new ImageView(this);
                polygonPinTiles[i].setId(i);
                polygonPinTiles[i].setTag(i);
                RelativeLayout.LayoutParams params720;
                RelativeLayout.LayoutParams params1080;
                RelativeLayout.LayoutParams params540;
                // Sizes and margins are set for 720, 1080 and 540 px; any other width takes the
                // set of the next smaller one (below 720, the 540 set). At 1080, for example, each
                // tile is 210 x 210 px, placed at xPositions6[i], yPositions6[i]. Every position
                // array needs at least ten entries.
                switch (screenWidth < 720 ? 540 : screenWidth < 1080 ? 720 : 1080) {
                    case 720:
                        params720 = new RelativeLayout.LayoutParams(135, 135);
                        params720.setMargins(AppConstants.xPositions4[i], AppConstants.yPositions4[i], 0, 0);
                        polygonPinTiles[i].setLayoutParams(params720);
                        break;
                    case 1080:
                        params1080 = new RelativeLayout.LayoutParams(210, 210);
                        params1080.setMargins(AppConstants.xPositions6[i], AppConstants.yPositions6[i], 0, 0);
                        polygonPinTiles[i].setLayoutParams(params1080);
                        break;
                    case 540:
                        params540 = new RelativeLayout.LayoutParams(75, 75);
                        params540.setMargins(AppConstants.xPositions5[i], AppConstants.yPositions5[i], 0, 0);
                        polygonPinTiles[i].setLayoutParams(params540);
                        break;
                }

                polygonPinLayout.addView(polygonPinTiles[i]);

            }
            // Stored picture URIs fill tiles by index, so entry 0 goes under digit 0. A null entry
            // clears that tile's image, and an empty list leaves all ten blank.
            String[] polygonUris = loadUriList("POLYGON_URI_PATH_ARRAY", getApplicationContext());
            if (polygonUris.length > 0) {
                for (int i = 0; i < polygonUris.length; i++) {
                    if (polygonUris[i] == null) {
                        polygonPinTiles[i].setImageResource(0);
                    } else {
                        Bitmap mainBitmap = BackgroundBuilder.applyMask(UriBitmapLoader.loadBitmap(Uri.parse(polygonUris[i])), themeProvider.getHeartMask(polygonPosition));
                        polygonPinTiles[i].setImageBitmap(mainBitmap);
                    }
                }
            }
            for (int i = 0; i < polygonDigitButtons.length; i++) {
                polygonDigitButtons[i] = new ImageView(this);
                // The frame list for the theme supplies one bitmap per digit, so it must hold at
                // least ten; bitmap i is the face of digit i.
                ArrayList<Bitmap> bitmaps = themeProvider.getFrameList(polygonPosition);
                polygonDigitButtons[i].setImageBitmap(bitmaps.get(i));
                polygonDigitButtons[i].setBackground(themeProvider.getShapeHoverDrawable(polygonPosition));
                polygonDigitButtons[i].setId(i);
                polygonDigitButtons[i].setTag(i);
                polygonDigitButtons[i].setClickable(true);
                RelativeLayout.LayoutParams params720;
                RelativeLayout.LayoutParams params1080;
                RelativeLayout.LayoutParams params540;
                switch (screenWidth < 720 ? 540 : screenWidth < 1080 ? 720 : 1080) {
                    case 720:
                        params720 = new RelativeLayout.LayoutParams(135, 135);
                        params720.setMargins(AppConstants.xPositions4[i], AppConstants.yPositions4[i], 0, 0);
                        polygonDigitButtons[i].setLayoutParams(params720);
                        break;
                    case 1080:
                        params1080 = new RelativeLayout.LayoutParams(210, 210);
                        params1080.setMargins(AppConstants.xPositions6[i], AppConstants.yPositions6[i], 0, 0);
                        polygonDigitButtons[i].setLayoutParams(params1080);
                        break;
                    case 540:
                        params540 = new RelativeLayout.LayoutParams(75, 75);
                        params540.setMargins(AppConstants.xPositions5[i], AppConstants.yPositions5[i], 0, 0);
                        polygonDigitButtons[i].setLayoutParams(params540);
                        break;
                }

                polygonPinLayout.addView(polygonDigitButtons[i]);
                polygonDigitButtons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A button with id 7 appends "7"; once four digits are entered, further
                        // taps append nothing.
                        switch (view.getId()) {
                            case 0:
                                if (polygonPinEdit.getText().length() < PIN_LENGTH) {
                                    polygonPinEdit.append("0");
                                }
                                break;
                            case 1:
                                if (polygonPinEdit.getText().length() < PIN_LENGTH) {
                                    polygonPinEdit.append("1");
                                }
                                break;
                            case 2:
                                if (polygonPinEdit.getText().length() < PIN_LENGTH) {
                                    polygonPinEdit.append("2");
                                }
                                break;
                            case 3:
                                if (polygonPinEdit.getText().length() < PIN_LENGTH) {
                                    polygonPinEdit.append("3");
                                }
                                break;
                            case 4:
                                if (polygonPinEdit.getText().length() < PIN_LENGTH) {
                                    polygonPinEdit.append("4");
                                }
                                break;
                            case 5:
                                if (polygonPinEdit.getText().length() < PIN_LENGTH) {
                                    polygonPinEdit.append("5");
                                }
                                break;
                            case 6:
                                if (polygonPinEdit.getText().length() < PIN_LENGTH) {
                                    polygonPinEdit.append("6");
                                }
                                break;
                            case 7:
                                if (polygonPinEdit.getText().length() < PIN_LENGTH) {
                                    polygonPinEdit.append("7");
                                }
                                break;
                            case 8:
                                if (polygonPinEdit.getText().length() < PIN_LENGTH) {
                                    polygonPinEdit.append("8");
                                }
                                break;
                            case 9:
                                if (polygonPinEdit.getText().length() < PIN_LENGTH) {
                                    polygonPinEdit.append("9");
                                }
                                break;
                        }
                        updatePolygonPinDots(polygonPinEdit.getText().length());
                        // At four digits the entry is compared with the stored polygon code,
                        // ignoring case. A miss shakes the whole polygon layout and clears dots
                        // and text, so the next tap starts a new entry.
                        if (polygonPinEdit.getText().length() == PIN_LENGTH) {
                            String storedPin = PreferenceHelper.getString(getApplicationContext(), "prf_set_polygon_pin_code", "");
                            if (storedPin.equalsIgnoreCase(polygonPinEdit.getText().toString())) {
                                hideLockView();
                            } else {
                                shakePolygonPad();
                                clearPolygonPin();
                                polygonPinEdit.setText("");
                            }
                        }
                    }
                });
            }
            // The pad starts with empty dots and an empty buffer.
            clearPolygonPin();
            polygonDeleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete clears the whole entry rather than the last digit.
                    clearPolygonPin();

                }
            });
            polygonForgetText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The forget link hides this pad and shows the answer layout.
                    polygonPinLayout.setVisibility(View.GONE);
                    forgetPasswordLayout.setVisibility(View.VISIBLE);

                }
            });
        }
    }

    private void setupRoundPin() {
        // Works as setupPolygonPin, with its own position tables, round-theme settings and stored
        // code, and 200 px cells at 1080 px wide instead of 210.
        if (roundPinEnabled) {
            photoPinLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            polygonPinLayout.setVisibility(View.GONE);
            shapePatternLayout.setVisibility(View.GONE);
            photoPatternLayout.setVisibility(View.GONE);
            buttonPatternLayout.setVisibility(View.GONE);
            final int roundPosition = PreferenceHelper.getInt(getApplicationContext(),
                    "prf_selected_roundpinlock_shape_position", 0);
            roundPinEdit.setVisibility(View.GONE);
            for (int i = 0; i < roundPinTiles.length; i++) {
                roundPinTiles[i] = new ImageView(this);
                roundPinTiles[i].setId(i);
                roundPinTiles[i].setTag(i);
                RelativeLayout.LayoutParams params720;
                RelativeLayout.LayoutParams params540;
                RelativeLayout.LayoutParams params1080;
                // Width bands match the polygon pad: below 720 px the 540 set, below 1080 the 720
                // set, otherwise the 1080 set. At 800 px, for example, each cell is 135 x 135 at
                // xPositions1[i], yPositions1[i].
                switch (screenWidth < 720 ? 540 : screenWidth < 1080 ? 720 : 1080) {
                    case 720:
                        params720 = new RelativeLayout.LayoutParams(135, 135);
                        params720.setMargins(AppConstants.xPositions1[i], AppConstants.yPositions1[i], 0, 0);
                        roundPinTiles[i].setLayoutParams(params720);
                        break;
                    case 1080:
                        params1080 = new RelativeLayout.LayoutParams(200, 200);
                        params1080.setMargins(AppConstants.xPositions3[i], AppConstants.yPositions3[i], 0, 0);
                        roundPinTiles[i].setLayoutParams(params1080);
                        break;
                    case 540:
                        params540 = new RelativeLayout.LayoutParams(75, 75);
                        params540.setMargins(AppConstants.xPositions2[i], AppConstants.yPositions2[i], 0, 0);
                        roundPinTiles[i].setLayoutParams(params540);
                        break;
                }

                roundPinLayout.addView(roundPinTiles[i]);

            }
            // Pictures come from the URI_PATH_ARRAY list; a null entry clears that tile's bitmap.
            String[] uris = loadUriList("URI_PATH_ARRAY", getApplicationContext());
            if (uris.length > 0) {
                for (int i = 0; i < uris.length; i++) {
                    if (uris[i] == null) {
                        roundPinTiles[i].setImageBitmap(null);
                    } else {
                        Bitmap mainBitmap = BackgroundBuilder.applyMask(UriBitmapLoader.loadBitmap(Uri.parse(uris[i])), themeProvider.getHeartMask(roundPosition));
                        roundPinTiles[i].setImageBitmap(mainBitmap);
                    }
                }
            }
            for (int i = 0; i < roundDigitButtons.length; i++) {
                roundDigitButtons[i] = new ImageView(this);
                ArrayList<Bitmap> bitmaps = themeProvider.getFrameList(roundPosition);
                // Bitmap i of the round frame list is the face of digit i, so the list needs at
                // least ten entries.
                roundDigitButtons[i].setImageBitmap(bitmaps.get(i));
                roundDigitButtons[i].setBackground(themeProvider.getShapeHoverDrawable(roundPosition));
                roundDigitButtons[i].setId(i);
                roundDigitButtons[i].setTag(i);
                roundDigitButtons[i].setClickable(true);
                RelativeLayout.LayoutParams params720;
                RelativeLayout.LayoutParams params1080;
                RelativeLayout.LayoutParams params540;
                switch (screenWidth < 720 ? 540 : screenWidth < 1080 ? 720 : 1080) {
                    case 720:
                        params720 = new RelativeLayout.LayoutParams(135, 135);
                        params720.setMargins(AppConstants.xPositions1[i], AppConstants.yPositions1[i], 0, 0);
                        roundDigitButtons[i].setLayoutParams(params720);
                        break;
                    case 1080:
                        params1080 = new RelativeLayout.LayoutParams(200, 200);
                        params1080.setMargins(AppConstants.xPositions3[i], AppConstants.yPositions3[i], 0, 0);
                        roundDigitButtons[i].setLayoutParams(params1080);
                        break;
                    case 540:
                        params540 = new RelativeLayout.LayoutParams(75, 75);
                        params540.setMargins(AppConstants.xPositions2[i], AppConstants.yPositions2[i], 0, 0);
                        roundDigitButtons[i].setLayoutParams(params540);
                        break;
                }

                roundPinLayout.addView(roundDigitButtons[i]);
                roundDigitButtons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The view id is the digit; appends stop at four.
                        switch (view.getId()) {
                            case 0:
                                if (roundPinEdit.getText().length() < PIN_LENGTH) {
                                    roundPinEdit.append("0");
                                }
                                break;
                            case 1:
                                if (roundPinEdit.getText().length() < PIN_LENGTH) {
                                    roundPinEdit.append("1");
                                }
                                break;
                            case 2:
                                if (roundPinEdit.getText().length() < PIN_LENGTH) {
                                    roundPinEdit.append("2");
                                }
                                break;
                            case 3:
                                if (roundPinEdit.getText().length() < PIN_LENGTH) {
                                    roundPinEdit.append("3");
                                }
                                break;
                            case 4:
                                if (roundPinEdit.getText().length() < PIN_LENGTH) {
                                    roundPinEdit.append("4");
                                }
                                break;
                            case 5:
                                if (roundPinEdit.getText().length() < PIN_LENGTH) {
                                    roundPinEdit.append("5");
                                }
                                break;
                            case 6:
                                if (roundPinEdit.getText().length() < PIN_LENGTH) {
                                    roundPinEdit.append("6");
                                }
                                break;
                            case 7:
                                if (roundPinEdit.getText().length() < PIN_LENGTH) {
                                    roundPinEdit.append("7");
                                }
                                break;
                            case 8:
                                if (roundPinEdit.getText().length() < PIN_LENGTH) {
                                    roundPinEdit.append("8");
                                }
                                break;
                            case 9:
                                if (roundPinEdit.getText().length() < PIN_LENGTH) {
                                    roundPinEdit.append("9");
                                }
                                break;
                        }
                        updateRoundPinDots(roundPinEdit.getText().length());
                        // At four digits the entry is compared, ignoring case, with the stored
                        // round code; a miss shakes the round layout and clears the entry.
                        if (roundPinEdit.getText().length() == PIN_LENGTH) {
                            String storedPin = PreferenceHelper.getString(getApplicationContext(), "prf_set_round_pin_code", "");
                            if (storedPin.equalsIgnoreCase(roundPinEdit.getText().toString())) {
                                hideLockView();
                            } else {
                                shakeRoundPad();
                                clearRoundPin();
                                roundPinEdit.setText("");
                            }
                        }
                    }

                });
            }
            // The pad starts with empty dots and an empty buffer.
            clearRoundPin();
            roundDeleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearRoundPin();
                }
            });
            roundForgetText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The forget link hides this pad and shows the answer layout.
                    roundPinLayout.setVisibility(View.GONE);
                    forgetPasswordLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Shared handler for the regular and photo pads, keyed on layout ids. Regular digits append
     * their button label to passEdit, photo digits append a fixed digit to photoPinEdit, and both
     * stop at four. After the switch the photo entry is checked on each click, including
     * regular-pad clicks, which leave photoPinEdit as it was.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.one_button:
                if (passEdit.getText().length() < PIN_LENGTH) {
                    // The label decides the digit, so relabelling a button changes what it types.
                    passEdit.append(oneButton.getText());
                }
                break;
            case R.id.two_button:
                if (passEdit.getText().length() < PIN_LENGTH) {
                    passEdit.append(twoButton.getText());
                }
                break;
            case R.id.three_button:
                if (passEdit.getText().length() < PIN_LENGTH) {
                    passEdit.append(threeButton.getText());
                }
                break;
            case R.id.four_button:
                if (passEdit.getText().length() < PIN_LENGTH) {
                    passEdit.append(fourButton.getText());
                }
                break;
            case R.id.five_button:
                if (passEdit.getText().length() < PIN_LENGTH) {
                    passEdit.append(fiveButton.getText());
                }
                break;
            case R.id.six_button:
                if (passEdit.getText().length() < PIN_LENGTH) {
                    passEdit.append(sixButton.getText());
                }
                break;
            case R.id.seven_button:
                if (passEdit.getText().length() < PIN_LENGTH) {
                    passEdit.append(sevenButton.getText());
                }
                break;
            case R.id.eight_button:
                if (passEdit.getText().length() < PIN_LENGTH) {
                    passEdit.append(eightButton.getText());
                }
                break;
            case R.id.nine_button:
                if (passEdit.getText().length() < PIN_LENGTH) {
                    passEdit.append(nineButton.getText());
                }
                break;
            case R.id.zero_button:
                if (passEdit.getText().length() < PIN_LENGTH) {
                    passEdit.append(zeroButton.getText());
                }
                break;
            case R.id.txt_Clear:
                // Clear and delete each empty the whole entry of their pad.
                clearPhotoPin();
                break;
            case R.id.login_access_code_delete:
                clearRegularPin();
                break;
            case R.id.forget_password:
                // Only mainLayout needs hiding, since it is the regular pad's own layout.
                mainLayout.setVisibility(View.GONE);
                forgetPasswordLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.one_button_img:
                if (photoPinEdit.getText().length() < PIN_LENGTH) {
                    photoPinEdit.append("1");
                }
                break;
            case R.id.two_button_img:
                if (photoPinEdit.getText().length() < PIN_LENGTH) {
                    photoPinEdit.append("2");
                }
                break;
            case R.id.three_button_img:
                if (photoPinEdit.getText().length() < PIN_LENGTH) {
                    photoPinEdit.append("3");
                }
                break;
            case R.id.four_button_img:
                if (photoPinEdit.getText().length() < PIN_LENGTH) {
                    photoPinEdit.append("4");
                }
                break;
            case R.id.five_button_img:
                if (photoPinEdit.getText().length() < PIN_LENGTH) {
                    photoPinEdit.append("5");
                }
                break;
            case R.id.six_button_img:
                if (photoPinEdit.getText().length() < PIN_LENGTH) {
                    photoPinEdit.append("6");
                }
                break;
            case R.id.seven_button_img:
                if (photoPinEdit.getText().length() < PIN_LENGTH) {
                    photoPinEdit.append("7");
                }
                break;
            case R.id.eight_button_img:
                if (photoPinEdit.getText().length() < PIN_LENGTH) {
                    photoPinEdit.append("8");
                }
                break;
            case R.id.nine_button_img:
                if (photoPinEdit.getText().length() < PIN_LENGTH) {
                    photoPinEdit.append("9");
                }
                break;
            case R.id.zero_button_img:
                if (photoPinEdit.getText().length() < PIN_LENGTH) {
                    photoPinEdit.append("0");
                }
                break;
            case R.id.txt_photopin_forget_pwd:
                photoPinLayout.setVisibility(View.GONE);
                forgetPasswordLayout.setVisibility(View.VISIBLE);
                break;
        }

        // With the photo pad off, photoPinEdit stays empty, so this block changes nothing.
        try {
            updatePhotoPinDots(photoPinEdit.getText().length());
            // Trace: taps 5, 0, 5, 0 give "5050"; the fourth tap compares it with the stored photo
            // code, unlocking on a match and otherwise clearing dots and text and shaking the
            // photo pad table.
            if (photoPinEdit.getText().length() == PIN_LENGTH) {
                String storedPin = PreferenceHelper.getString(getApplicationContext(),
                        "prf_set_photo_pin_code", "");
                if (storedPin.equalsIgnoreCase(photoPinEdit.getText().toString())) {
                    hideLockView();
                } else {
                    clearPhotoPin();
                    photoPinEdit.setText("");
                    shakePhotoPad();
                }
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, leaving the entry as it stands.
            Log.e("ContentValues", "" + e);
        }


    }

    /**
     * Position 6 of the button theme gets black digit text; any other position keeps the layout's
     * colour.
     */
    private void blackenTextAtSix(int position) {
        if (position==6){
            blackenDigitButtons();
        }
    }

    /**
     * Sets the text of all ten regular digit buttons to black.
     */
    private void blackenDigitButtons() {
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



    /**
     * Resets all four dots to empty and empties passEdit, which sends the watcher a change of
     * length 0.
     */
    private void clearRegularPin() {
        regularPinDot1.setBackgroundResource(R.drawable.pin_code_round_empty);
        regularPinDot2.setBackgroundResource(R.drawable.pin_code_round_empty);
        regularPinDot3.setBackgroundResource(R.drawable.pin_code_round_empty);
        regularPinDot4.setBackgroundResource(R.drawable.pin_code_round_empty);
        passEdit.setText("");

    }

    /**
     * Fills only the dot that matches the new length; earlier dots stay full from earlier calls
     * and no dot is emptied, so a shorter entry needs clearRegularPin. Lengths outside 1 to 4 do
     * nothing.
     */
    public void updateRegularPinDots(int length) {
        if (length == 1) {
            regularPinDot1.setBackgroundResource(R.drawable.pin_code_round_full);

        } else if (length == 2) {
            regularPinDot2.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (length == 3) {
            regularPinDot3.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (length == 4) {
            regularPinDot4.setBackgroundResource(R.drawable.pin_code_round_full);

        }
    }

    /**
     * Loads the shake animation on each call and plays it on the regular pad table.
     */
    public void shakeRegularPad() {
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        pinPadTable.startAnimation(shakeAnimation);
    }

    /**
     * Puts the same idle bitmap on all ten photo digits.
     */
    private void setDigitImages(Bitmap bitmap) {
        oneButtonImage.setImageBitmap(bitmap);
        twoButtonImage.setImageBitmap(bitmap);
        threeButtonImage.setImageBitmap(bitmap);
        fourButtonImage.setImageBitmap(bitmap);
        fiveButtonImage.setImageBitmap(bitmap);
        sixButtonImage.setImageBitmap(bitmap);
        sevenButtonImage.setImageBitmap(bitmap);
        eightButtonImage.setImageBitmap(bitmap);
        nineButtonImage.setImageBitmap(bitmap);
        zeroButtonImage.setImageBitmap(bitmap);
    }

    /**
     * Resets the photo dots to empty and empties the photo buffer.
     */
    private void clearPhotoPin() {
        photoPinDot1.setBackgroundResource(R.drawable.pin_code_round_empty);
        photoPinDot2.setBackgroundResource(R.drawable.pin_code_round_empty);
        photoPinDot3.setBackgroundResource(R.drawable.pin_code_round_empty);
        photoPinDot4.setBackgroundResource(R.drawable.pin_code_round_empty);
        photoPinEdit.setText("");
    }

    /**
     * Same rule as updateRegularPinDots for the photo dots: a length of 3 fills dot 3 only.
     */
    private void updatePhotoPinDots(int length) {
        if (length == 1) {
            photoPinDot1.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (length == 2) {
            photoPinDot2.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (length == 3) {
            photoPinDot3.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (length == 4) {
            photoPinDot4.setBackgroundResource(R.drawable.pin_code_round_full);
        }
    }

    /**
     * Plays the shake on the photo pad table.
     */
    public void shakePhotoPad() {
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        photoPinPadTable.startAnimation(shakeAnimation);
    }

    /**
     * Same rule as updateRegularPinDots for the polygon dots.
     */
    private void updatePolygonPinDots(int length) {

        if (length == 1) {
            polygonPinDot1.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (length == 2) {
            polygonPinDot2.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (length == 3) {
            polygonPinDot3.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (length == 4) {
            polygonPinDot4.setBackgroundResource(R.drawable.pin_code_round_full);
        }
    }

    /**
     * Shakes the whole polygon layout, tiles and buttons together.
     */
    public void shakePolygonPad() {
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        polygonPinLayout.startAnimation(shakeAnimation);
    }

    /**
     * Resets the polygon dots and empties the polygon buffer.
     */
    private void clearPolygonPin() {

        polygonPinDot1.setBackgroundResource(R.drawable.pin_code_round_empty);
        polygonPinDot2.setBackgroundResource(R.drawable.pin_code_round_empty);
        polygonPinDot3.setBackgroundResource(R.drawable.pin_code_round_empty);
        polygonPinDot4.setBackgroundResource(R.drawable.pin_code_round_empty);
        polygonPinEdit.setText("");
    }

    /**
     * Reads "<key>_size" and then "<key>_0" through "<key>_<size-1>" from the file
     * "preferencename". For example, with key "URI_PATH_ARRAY" and a size of 3, it reads
     * URI_PATH_ARRAY_0, _1 and _2. A missing size gives an empty array, and a missing entry stays
     * null.
     */
    public String[] loadUriList(String key, Context context) {
        // Opens the private preferences file named "preferencename"; the method only reads it.
        SharedPreferences prefs = context.getSharedPreferences("preferencename", MODE_PRIVATE);
        int size = prefs.getInt(key + "_size", 0);
        String[] uris = new String[size];
        for (int i = 0; i < size; i++)
            uris[i] = prefs.getString(key + "_" + i, null);
        return uris;
    }

    /**
     * Same rule as updateRegularPinDots for the round dots.
     */
    public void updateRoundPinDots(int length) {
        if (length == 1) {
            roundPinDot1.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (length == 2) {
            roundPinDot2.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (length == 3) {
            roundPinDot3.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (length == 4) {
            roundPinDot4.setBackgroundResource(R.drawable.pin_code_round_full);
        }
    }

    /**
     * Shakes the whole round layout, tiles and buttons together.
     */
    public void shakeRoundPad() {
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        roundPinLayout.startAnimation(shakeAnimation);
    }

    /**
     * Resets the round dots and empties the round buffer.
     */
    public void clearRoundPin() {

        roundPinDot1.setBackgroundResource(R.drawable.pin_code_round_empty);
        roundPinDot2.setBackgroundResource(R.drawable.pin_code_round_empty);
        roundPinDot3.setBackgroundResource(R.drawable.pin_code_round_empty);
        roundPinDot4.setBackgroundResource(R.drawable.pin_code_round_empty);
        roundPinEdit.setText("");
    }

    /**
     * The no-argument constructor binds the handler to the thread that creates it, which is the
     * thread running onStartCommand; handleMessage passes straight to the base class.
     */
    private class ServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
