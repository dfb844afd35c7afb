/*
 * Walks each PIN lock through its setup screens from SettingActivity. fromSettings clicks an
 * entry, and next launches whatever activity was started last, so a test chains screens as a user
 * would. After a code is entered and confirmed, tests check the stored code and, through
 * assertLocks, that exactly the expected flags are on. Round and polygon pins are followed only up
 * to the exception their screens throw. PatternSetupTest reuses the static helpers.
 */
package quavatec.lock.screen.animal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import quavatec.lock.screen.animal.activity.SettingActivity;
import quavatec.lock.screen.animal.activity.polygonpasscode.PolygonPasscodeConfirmActivity;
import quavatec.lock.screen.animal.activity.roundpasscode.RoundPasscodeActivity;
import quavatec.lock.screen.animal.activity.roundpasscode.RoundPasscodeConfirmActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each PIN lock set up from its SettingActivity entry, as far as the lock screen's flags and code.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSetupTest {

    /**
     * Indexed by digit value, so DIGITS[c - '0'] maps '7' to seven_button; the order must stay 0
     * to 9.
     */
    static final int[] DIGITS = {R.id.zero_button, R.id.one_button, R.id.two_button, R.id.three_button,
            R.id.four_button, R.id.five_button, R.id.six_button, R.id.seven_button, R.id.eight_button,
            R.id.nine_button};
    /**
     * Every flag assertLocks checks; a flag missing here is never verified.
     */
    static final String[] LOCK_FLAGS = {"prf_set_pin", "prf_set_regular_pin_lock", "prf_is_set_button_pin_lock",
            "prf_is_set_shape_pin_lock", "prf_pin_lock_photo", "prf_set_round_shape_pin_lock",
            "prf_set_polygon_shape_pin_lock", "prf_set_button_pattern_lock", "prf_set_shape_pattern_lock",
            "prf_set_photo_pattern_lock"};

    /** Clicks the entry in SettingActivity and returns the screen it starts. */
    static Activity fromSettings(int entryId) {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(entryId).performClick();
        return next(settings);
    }

    /** Runs the screen that the app started last. */
    static Activity next(Activity from) {
        // The started intent is popped from the queue, so each one can be followed once; if
        // nothing was started it is null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns a class name with no loadable class into a test failure.
            throw new AssertionError(e);
        }
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Only the given lock flags are on. */
    static void assertLocks(String... on) {
        List<String> expected = Arrays.asList(on);
        for (String flag : LOCK_FLAGS) {
            // The flag name is the failure message, so a mismatch names its flag; flags never
            // written read as false. Called with no arguments, it asserts that every flag is off.
            assertEquals(flag, expected.contains(flag), prefs().getBoolean(flag, false));
        }
    }

    private static void type(Activity pad, String digits) {
        for (char c : digits.toCharArray()) {
            // Only digits are valid; any other character indexes outside DIGITS.
            pad.findViewById(DIGITS[c - '0']).performClick();
        }
    }

    /** Opens the style list, taps the given style, then Done. */
    private static Activity pickStyleAndGo(Activity styles, int position) {
        styles.findViewById(R.id.btn_PinLockShapeEdit).performClick();
        // Idling lets the RecyclerView lay out its items; before that,
        // findViewHolderForAdapterPosition finds no holder.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = styles.findViewById(R.id.shape_recyclerview);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.shape_thumbnail).performClick();
        styles.findViewById(R.id.btn_PinLockShapeDone).performClick();
        return next(styles);
    }

    /** Enters the code, then a wrong one (the pad shakes, nothing is set), then the code again. */
    private static void enterAndConfirm(Activity first, String code) {
        type(first, code);
        Activity confirm = next(first);
        // "9999" differs from every code these tests set.
        type(confirm, "9999");
        assertNotNull(confirm.findViewById(R.id.activity_login_pad_table_layout).getAnimation());
        // The wrong confirmation must not have set any flag yet.
        assertLocks();
        type(confirm, code);
        // The matching code finishes the confirm screen.
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void buttonPinIsSetFromItsEntry() {
        Activity first = pickStyleAndGo(fromSettings(R.id.txt_PassCodeButton), 2);
        // The chosen list position is stored as the style.
        assertEquals(2, prefs().getInt("prf_selected_pinlock_button_position", 0));
        enterAndConfirm(first, "1234");
        assertEquals("1234", prefs().getString("prf_set_pin_code", ""));
        assertLocks("prf_set_pin", "prf_set_regular_pin_lock", "prf_is_set_button_pin_lock");
    }

    @Test
    public void shapePinIsSetFromItsEntry() {
        Activity first = pickStyleAndGo(fromSettings(R.id.txt_PasscodeShape), 3);
        assertEquals(3, prefs().getInt("prf_selected_pinlock_shape_position", 0));
        enterAndConfirm(first, "5078");
        assertEquals("5078", prefs().getString("prf_set_pin_code", ""));
        assertLocks("prf_set_pin", "prf_set_regular_pin_lock", "prf_is_set_shape_pin_lock");
    }

    @Test
    public void photoPinIsSetFromItsEntry() {
        enterAndConfirm(fromSettings(R.id.txt_PhotoPasscode), "2468");
        assertEquals("2468", prefs().getString("prf_set_photo_pin_code", ""));
        assertLocks("prf_set_pin", "prf_pin_lock_photo");
    }

    /**
     * Their keys are the hidden theme art (ThemeBitmaps.getFrameList, an empty list here), so both first
     * steps stop in onCreate; the confirm screens, run as the first steps would start them, stop the same way.
     */
    @Test
    public void roundAndPolygonPinsStopAtTheirHiddenKeyArt() {
        // Built by hand because setup throws inside onCreate; the controller still holds the
        // half-created activity for inspection.
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.txt_RoundPasscode).performClick();
        ActivityController<RoundPasscodeActivity> first = Robolectric.buildActivity(RoundPasscodeActivity.class,
                shadowOf(settings).getNextStartedActivity());
        assertThrows(IndexOutOfBoundsException.class, first::setup);
        // Its photo circles, added before the keys, are placed apart on this 320 px wide screen too.
        ViewGroup pad = first.get().findViewById(R.id.rel_round_pin_lock);
        Set<List<Integer>> places = new HashSet<>();
        // Reads the last ten children of the pad as the photo circles.
        for (int i = pad.getChildCount() - 10; i < pad.getChildCount(); i++) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pad.getChildAt(i).getLayoutParams();
            places.add(Arrays.asList(params.leftMargin, params.topMargin));
        }
        assertEquals(10, places.size());
        // The polygon first step throws in the same way as the round one.
        assertThrows(IndexOutOfBoundsException.class, () -> fromSettings(R.id.txt_PolygonPasscode));
        Intent round = new Intent(RuntimeEnvironment.getApplication(), RoundPasscodeConfirmActivity.class);
        assertThrows(IndexOutOfBoundsException.class,
                () -> Robolectric.buildActivity(RoundPasscodeConfirmActivity.class, round.putExtra("Pin", "1234")).setup());
        Intent polygon = new Intent(RuntimeEnvironment.getApplication(), PolygonPasscodeConfirmActivity.class);
        assertThrows(IndexOutOfBoundsException.class,
                () -> Robolectric.buildActivity(PolygonPasscodeConfirmActivity.class, polygon.putExtra("CirclePin", "1234")).setup());
        // No step got far enough to set a flag.
        assertLocks();
    }
}
