/*
 * Drives the lock screen end to end under Robolectric. Each test stores the preferences a setup
 * screen would, flips SettingActivity's switch to start LockscreenService, and broadcasts
 * screen-off so that service starts NewLockscreenViewService. The overlay is then found among the
 * window manager's views by its pager, and helpers send it swipes, pattern drags and taps. A test
 * counts the lock as unlocked once that view has left the window manager. Calls must come in
 * order: switchLockOn first, then screenOff, before lockView finds anything.
 */
package quavatec.lock.screen.animal;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.IntStream;

import quavatec.lock.screen.animal.activity.PermissionActivity;
import quavatec.lock.screen.animal.activity.SettingActivity;
import quavatec.lock.screen.animal.receiver.TimeDateReceiver;
import quavatec.lock.screen.animal.serviceUtils.LockscreenService;
import quavatec.lock.screen.animal.serviceUtils.NewLockscreenViewService;
import quavatec.lock.screen.animal.utils.AppConstants;
import quavatec.lock.screen.animal.utils.KeyguardHelper;
import quavatec.lock.screen.animal.utils.LockscreenPrefs;
import quavatec.lock.screen.animal.utils.PreferenceHelper;
import quavatec.lock.screen.animal.utils.ShimmerFrameLayout;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock screen as a user meets it: SettingActivity's switch, then the screen turning off.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /** The lock type layouts of the passcode page. */
    private static final int[] TYPE_LAYOUTS = {R.id.rel_main_layout, R.id.rel_PatternLock, R.id.rel_ButtonPatternLock,
            R.id.rel_PhotoPatternLock, R.id.rel_photoPinLock, R.id.rel_round_Pinlayout, R.id.rel_polygon_Pinlayout};

    /**
     * Robolectric gives each test its own application; every helper uses it for preferences,
     * broadcasts and the started-service queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by switchLockOn; switchTurnsLockOnAndOff clicks its switch a second time to turn the
     * lock off.
     */
    private SettingActivity settings;
    /**
     * Null until switchLockOn runs; kept so a test can destroy the service itself.
     */
    private ServiceController<LockscreenService> lockService;

    @Before
    public void setUp() throws Exception {
        // The app's two singletons keep the first test's context (and relay) for the whole JVM.
        for (Class<?> c : new Class<?>[]{quavatec.lock.screen.animal.utils.ServiceController.class, KeyguardHelper.class}) {
            // Writes null into each class's static field named instance; if the field is renamed,
            // getDeclaredField throws and every test fails in setup.
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Overlays are allowed by default so the view service can add its window; the permission
        // test turns this off for itself.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Turns the lock on with SettingActivity's switch and runs the service it starts. */
    private void switchLockOn() {
        // setup runs create, start and resume, so the switch exists and takes clicks.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.switch_Lock).performClick();
        // getNextStartedService pops from a queue, so each started intent is seen once; the click
        // must have started exactly LockscreenService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockscreenService.class.getName(), started.getComponent().getClassName());
        // Running the service with the started intent keeps whatever extras the switch put in;
        // start id 1 marks a first start.
        lockService = Robolectric.buildService(LockscreenService.class, started).create().startCommand(0, 1);
    }

    /** The screen turns off; returns the view service it starts, run, or null when none starts. */
    private ServiceController<NewLockscreenViewService> screenOff() {
        // Robolectric delivers the broadcast on the main looper, so the idle that follows runs the
        // receivers and the work they post.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // No started service means the lock is off; switchTurnsLockOnAndOff relies on this null.
        if (started == null) {
            return null;
        }
        ServiceController<NewLockscreenViewService> view = Robolectric.buildService(NewLockscreenViewService.class, started).create();
        // The finally idles the looper even when startCommand throws, so posted work still runs
        // and tests that expect an exception can inspect the partly built lock view.
        try {
            view.startCommand(0, 1);
        } finally {
            shadowOf(getMainLooper()).idle();
        }
        return view;
    }

    /** The lock view among the windows on the screen, or null. */
    private View lockView() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The shadow records every view added through the window manager; the lock is the one
        // holding R.id.pager, and other windows are skipped.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (window.findViewById(R.id.pager) != null) {
                return window;
            }
        }
        return null;
    }

    /** Drags the pager from the slide page to page 0, as a finger does. */
    private static void swipeRight(View lock) {
        View pager = lock.findViewById(R.id.pager);
        // Touches run along the pager's horizontal middle line.
        float y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The drag starts at x=5 and moves right 20 px every 10 ms; on a 320 px pager that is
        // moves at 25, 45 … 305 (15 of them), then a lift at 315.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int x = 25; x < pager.getWidth(); x += 20) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, pager.getWidth() - 5, y, 0));
        // Idling lets the pager settle and its page callbacks run before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    /** Draws a pattern through the given nodes (1 to 9, row by row) of a pattern pad. */
    private static void drawPattern(View pad, int... nodes) {
        // Cells are squares a third of the shorter side, centred in the pad; node n sits at column
        // (n-1)%3 and row (n-1)/3. On a 300x400 pad, cell is 100 and the top offset 50, so node 6
        // lands at x=250, y=200.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < nodes.length; i++) {
            x = (pad.getWidth() - 3 * cell) / 2 + cell * ((nodes[i] - 1) % 3 + 0.5f);
            y = (pad.getHeight() - 3 * cell) / 2 + cell * ((nodes[i] - 1) / 3 + 0.5f);
            // The first node is ACTION_DOWN and the rest MOVE, each 1 ms later; the UP repeats the
            // last point so the gesture ends on the final node.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + nodes.length, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Stores a lock as its setup screen does: the passcode flag, the type's flag and its code. */
    private void setLock(String typeFlag, String codeKey, String code) {
        // prf_set_pin marks that any passcode is set; the type flag decides which pad the passcode
        // page shows.
        PreferenceHelper.putBoolean(app, "prf_set_pin", true);
        PreferenceHelper.putBoolean(app, typeFlag, true);
        PreferenceHelper.putString(app, codeKey, code);
    }

    /** Locks, turns the screen off and swipes to the passcode page; asserts it shows only the given type. */
    private View passcodePage(int typeLayout) {
        switchLockOn();
        screenOff();
        View lock = lockView();
        swipeRight(lock);
        // isShown also needs every ancestor visible, so this proves the passcode page is in view
        // and that only the requested layout shows on it.
        for (int id : TYPE_LAYOUTS) {
            assertEquals(id == typeLayout, lock.findViewById(id).isShown());
        }
        return lock;
    }

    /**
     * Clicks the ids in the given order; an id missing from the lock throws.
     */
    private static void tap(View lock, int... ids) {
        for (int id : ids) {
            lock.findViewById(id).performClick();
        }
    }

    private static int backgroundOf(View lock, int id) {
        // Reads the resource id the background drawable came from, so PIN dots can be compared
        // with R.drawable ids.
        return shadowOf(lock.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void switchTurnsLockOnAndOff() {
        switchLockOn();
        assertTrue(LockscreenPrefs.getFlag("ISLOCK"));
        ServiceController<NewLockscreenViewService> view = screenOff();
        assertTrue(lockView().isShown());

        // The second click turns the lock off; the view service must be stopped before the lock
        // service, as the two queued stops are read in that order.
        settings.findViewById(R.id.switch_Lock).performClick();
        assertFalse(LockscreenPrefs.getFlag("ISLOCK"));
        assertEquals(NewLockscreenViewService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The controllers are destroyed by hand; only after that must the overlay be gone and a
        // new screen-off start no service.
        view.destroy();
        lockService.destroy();
        assertNull(lockView());
        assertNull(screenOff());
    }

    @Test
    public void slidePageShowsNameShimmerAndTime() throws Exception {
        // These preferences set the name text, its colour and font asset, whether the date and
        // time show, and their colour and font.
        PreferenceHelper.putString(app, "prf_set_dis_lock_name", "Tiger");
        PreferenceHelper.putInt(app, "prf_set_name_color", Color.RED);
        PreferenceHelper.putString(app, "prf_set_name_font_style", AppConstants.FONT_PATHS[2]);
        PreferenceHelper.putBoolean(app, "prf_is_set_datetime", true);
        PreferenceHelper.putInt(app, "prf_set_color_code", Color.GREEN);
        PreferenceHelper.putString(app, "prf_set_date_font_name", AppConstants.FONT_PATHS[3]);
        switchLockOn();
        ServiceController<NewLockscreenViewService> service = screenOff();
        View lock = lockView();

        TextView name = lock.findViewById(R.id.txt_Shimmer);
        assertTrue(name.isShown());
        assertEquals("Tiger", name.getText().toString());
        assertEquals(Color.RED, name.getCurrentTextColor());
        assertEquals(Typeface.createFromAsset(app.getAssets(), AppConstants.FONT_PATHS[2]), name.getTypeface());
        // Robolectric ends a repeating animator at its first frame, so this checks that the sweep began.
        Field sweep = ShimmerFrameLayout.class.getDeclaredField("animator");
        sweep.setAccessible(true);
        assertNotNull(sweep.get(lock.findViewById(R.id.shimmerFrameLayout)));
        TextView time = lock.findViewById(R.id.txtview_time);
        TextView date = lock.findViewById(R.id.txtview_date);
        // One or two hour digits and any suffix are accepted, so both 12- and 24-hour formats
        // pass.
        assertTrue(time.getText().toString().matches("\\d{1,2}:\\d\\d.*"));
        assertEquals(new SimpleDateFormat("EEEE, d MMMM", Locale.getDefault()).format(new Date()), date.getText().toString());
        for (TextView view : new TextView[]{time, date}) {
            assertEquals(Color.GREEN, view.getCurrentTextColor());
            assertEquals(Typeface.createFromAsset(app.getAssets(), AppConstants.FONT_PATHS[3]), view.getTypeface());
        }
        // Each minute's tick writes the time again.
        time.setText("");
        // TIME_TICK is the system's once-a-minute broadcast; clearing the text first shows that
        // the receiver wrote it again.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(getMainLooper()).idle();
        assertTrue(time.getText().length() > 0);
        assertFalse(lock.findViewById(R.id.imageview_service_mask).isShown());

        // The screen turns off again while the lock shows: the rebuilt overlay keeps one time receiver.
        service.startCommand(0, 2);
        // The second start rebuilds the overlay; idling runs the posted work before the window and
        // receiver checks.
        shadowOf(getMainLooper()).idle();
        assertTrue(lockView().isShown());
        // Exactly one TimeDateReceiver may be registered after the rebuild; a count of two fails.
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof TimeDateReceiver).count());
    }

    @Test
    public void framePhotoStopsAtHiddenFrameArt() throws Exception {
        // A blank 20x20 PNG in the app's files directory serves as the chosen photo that
        // prf_selected_uri points at.
        File photo = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PreferenceHelper.putString(app, "prf_selected_uri", photo.getPath());
        PreferenceHelper.putString(app, "prf_set_dis_lock_name", "Tiger");
        switchLockOn();
        // The frame and its mask come from the encrypted theme art; without them applyMask fails.
        assertThrows(NullPointerException.class, this::screenOff);
        // The failure comes after the overlay is added and the name is set, so the partly built
        // lock is still found and shows "Tiger".
        assertEquals("Tiger", ((TextView) lockView().findViewById(R.id.txt_Shimmer)).getText().toString());
    }

    @Test
    public void swipeToEmptyPageUnlocksWithoutPasscode() {
        switchLockOn();
        ServiceController<NewLockscreenViewService> view = screenOff();
        View lock = lockView();
        // With no passcode stored, the PIN pad layout is not in the lock's view tree at all.
        assertNull(lock.findViewById(R.id.rel_main_layout));
        swipeRight(lock);
        // With no passcode stored, the swipe alone removes the overlay.
        assertNull(lockView());
        // Unlocked, the service stops itself under the id of its start.
        assertEquals(1, shadowOf(view.get()).getStopSelfId());
    }

    @Test
    public void buttonPinUnlocks() {
        // The stored code is 1290.
        setLock("prf_set_regular_pin_lock", "prf_set_pin_code", "1290");
        PreferenceHelper.putBoolean(app, "prf_is_set_button_pin_lock", true);
        View lock = passcodePage(R.id.rel_main_layout);
        // After 1, 2 and 9 the third dot is full; then 8 completes 1298, which is wrong, so the
        // dots go back to empty and an animation is set on the keypad table.
        tap(lock, R.id.one_button, R.id.two_button, R.id.nine_button);
        assertEquals(R.drawable.pin_code_round_full, backgroundOf(lock, R.id.pin_code_round3));
        tap(lock, R.id.eight_button);
        assertEquals(R.drawable.pin_code_round_empty, backgroundOf(lock, R.id.pin_code_round1));
        assertNotNull(lock.findViewById(R.id.activity_login_pad_table_layout).getAnimation());
        // The right code, 1290, removes the overlay.
        tap(lock, R.id.one_button, R.id.two_button, R.id.nine_button, R.id.zero_button);
        assertNull(lockView());
    }

    @Test
    public void photoPinUnlocks() {
        setLock("prf_pin_lock_photo", "prf_set_photo_pin_code", "4567");
        View lock = passcodePage(R.id.rel_photoPinLock);
        // 4566 is wrong against the stored 4567: the first dot is empty again and the pad
        // animates.
        tap(lock, R.id.four_button_img, R.id.five_button_img, R.id.six_button_img, R.id.six_button_img);
        assertEquals(R.drawable.pin_code_round_empty, backgroundOf(lock, R.id.photo_pin_code_round1));
        assertNotNull(lock.findViewById(R.id.login_pad_table_layout).getAnimation());
        tap(lock, R.id.four_button_img, R.id.five_button_img, R.id.six_button_img, R.id.seven_button_img);
        assertNull(lockView());
    }

    /** Draws a wrong pattern, then the stored one, on the pad of the given pattern type. */
    private void patternUnlocks(String typeFlag, String patternKey, int typeLayout, int padId, int messageId) {
        // The stored "1235" is the node sequence 1, 2, 3, 5.
        setLock(typeFlag, patternKey, "1235");
        View lock = passcodePage(typeLayout);
        // 1, 2, 3, 6 differs from the stored pattern only at the last node.
        drawPattern(lock.findViewById(padId), 1, 2, 3, 6);
        TextView message = lock.findViewById(messageId);
        assertEquals("Wrong Pattern", message.getText().toString());
        // Two seconds of looper time must be enough for the pad to clear the message again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", message.getText().toString());
        // The stored pattern must unlock at once after the wrong attempt.
        drawPattern(lock.findViewById(padId), 1, 2, 3, 5);
        assertNull(lockView());
    }

    @Test
    public void buttonPatternUnlocks() {
        patternUnlocks("prf_set_button_pattern_lock", "prf_button_pattern_style", R.id.rel_ButtonPatternLock,
                R.id.buttonlock_9_view, R.id.txtViewButtonWPattern);
    }

    @Test
    public void shapePatternUnlocks() {
        patternUnlocks("prf_set_shape_pattern_lock", "prf_shape_pattern_style", R.id.rel_PatternLock,
                R.id.lock_9_view, R.id.txtViewShapeWPattern);
    }

    @Test
    public void photoPatternUnlocks() {
        patternUnlocks("prf_set_photo_pattern_lock", "prf_photo_pattern_style", R.id.rel_PhotoPatternLock,
                R.id.Photolock_9_view, R.id.txtViewPhotoWPattern);
    }

    /** Round and polygon pads: the lock shows the pad's layout and its ten photo tiles, then stops. */
    private ViewGroup padStopsAtHiddenArt(String typeFlag, String codeKey, int typeLayout) {
        setLock(typeFlag, codeKey, "1234");
        switchLockOn();
        // The digit faces come from the encrypted theme art: the empty frame list has no face 0.
        assertThrows(IndexOutOfBoundsException.class, this::screenOff);
        ViewGroup pad = lockView().findViewById(typeLayout);
        assertEquals(View.VISIBLE, pad.getVisibility());
        assertEquals(View.GONE, lockView().findViewById(R.id.rel_main_layout).getVisibility());
        // The pad holds four other views and then the ten photo tiles, which is why margins reads
        // child 4 + tile.
        assertEquals(4 + 10, pad.getChildCount());
        // On a screen of none of the three tuned widths (320 px here) the tiles still get places of their own.
        assertEquals(10, IntStream.range(0, 10)
                .mapToObj(i -> margins(pad, i)).distinct().count());
        return pad;
    }

    /** The left and top margins of photo tile i of a pad. */
    private static List<Integer> margins(ViewGroup pad, int tile) {
        // Assumes each tile's layout params carry margins; any other kind fails the cast.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pad.getChildAt(4 + tile).getLayoutParams();
        return Arrays.asList(params.leftMargin, params.topMargin);
    }

    @Test
    public void roundPinStopsAtHiddenFrameArt() {
        padStopsAtHiddenArt("prf_set_round_shape_pin_lock", "prf_set_round_pin_code", R.id.rel_round_Pinlayout);
    }

    @Test
    public void polygonPinStopsAtHiddenFrameArt() {
        ViewGroup pad = padStopsAtHiddenArt("prf_set_polygon_shape_pin_lock", "prf_set_polygon_pin_code", R.id.rel_polygon_Pinlayout);
        // Rows of keys 1 to 4, 5 to 7 and 8 and 9, as the x positions lay them out, then 0 below them.
        int[] rowStart = {0, 1, 1, 1, 1, 5, 5, 5, 8, 8};
        for (int i = 0; i < 10; i++) {
            assertEquals(margins(pad, rowStart[i]).get(1), margins(pad, i).get(1));
        }
        // Top margins must grow row by row: row 1 above row 5, then row 8, then key 0.
        assertTrue(margins(pad, 1).get(1) < margins(pad, 5).get(1));
        assertTrue(margins(pad, 5).get(1) < margins(pad, 8).get(1));
        assertTrue(margins(pad, 8).get(1) < margins(pad, 0).get(1));
    }

    @Test
    public void forgotPasswordAnswerUnlocks() {
        setLock("prf_set_shape_pattern_lock", "prf_shape_pattern_style", "1235");
        // The stored answer is "Blue Cat".
        PreferenceHelper.putString(app, "prf_set_forget_password", "Blue Cat");
        View lock = passcodePage(R.id.rel_PatternLock);
        tap(lock, R.id.txt_shapepatt_forget_pwd);
        assertTrue(lock.findViewById(R.id.rel_forgetpwd).isShown());
        assertFalse(lock.findViewById(R.id.rel_PatternLock).isShown());
        EditText answer = lock.findViewById(R.id.edt_password);
        // A wrong answer must keep the overlay on screen.
        answer.setText("red dog");
        tap(lock, R.id.btn_confirm);
        assertNotNull(lockView());
        // "bLUE cAT" must unlock, so the answer matches regardless of letter case.
        answer.setText("bLUE cAT");
        tap(lock, R.id.btn_confirm);
        assertNull(lockView());
    }

    @Test
    public void withoutOverlayRightPermissionScreenShowsLockOnceGranted() {
        ShadowSettings.setCanDrawOverlays(false);
        switchLockOn();
        ServiceController<NewLockscreenViewService> view = screenOff();
        // Without the overlay permission, no lock view is added.
        assertNull(lockView());
        // The screen turns off again while the permission screen is open.
        view.startCommand(0, 2);
        // The next activity started must be PermissionActivity.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), opened.getComponent().getClassName());

        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, opened).setup().get();
        // The allow button must open the system's overlay-permission settings.
        permission.findViewById(R.id.btn_allow).performClick();
        Intent ask = shadowOf(permission).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Permission is granted before the result arrives, as when the user returns from settings;
        // the lock must then show and the permission screen finish.
        shadowOf(permission).receiveResult(ask, android.app.Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        assertTrue(lockView().isShown());
        assertTrue(permission.isFinishing());
        // A second grant while the lock shows adds no second overlay.
        KeyguardHelper.getInstance(app).getLockStateRelay().onNext(true);
        shadowOf(getMainLooper()).idle();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Only one window may hold the pager after the repeated grant.
        assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream()
                .filter(window -> window.findViewById(R.id.pager) != null).count());
    }
}
