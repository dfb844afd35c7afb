/*
 * Sets up the three pattern locks from their SettingActivity entries, reusing LockSetupTest's
 * helpers. draw sends one down, move and up gesture over Lock9View. refuseAndReset checks the
 * toast for a too-short pattern, a mismatched confirmation and the Reset link, and drawAndConfirm
 * then draws the final pattern twice. Each test ends by checking the stored digit string and the
 * flags. The photo pattern test first passes two images through the gallery pick and crop results.
 */
package quavatec.lock.screen.animal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import quavatec.lock.screen.animal.ImageCropper.CropImageActivity;
import quavatec.lock.screen.animal.activity.buttonpattern.ButtonPatternSetActivity;
import quavatec.lock.screen.animal.activity.photopattern.PhotoPatternLockActivity;
import quavatec.lock.screen.animal.activity.shapepattern.PatternLockSetActivity;
import quavatec.lock.screen.animal.utils.Lock9View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quavatec.lock.screen.animal.LockSetupTest.assertLocks;
import static quavatec.lock.screen.animal.LockSetupTest.fromSettings;
import static quavatec.lock.screen.animal.LockSetupTest.next;
import static quavatec.lock.screen.animal.LockSetupTest.prefs;

/**
 * Each pattern lock set up from its SettingActivity entry, as far as the stored pattern and flags.
 */
@RunWith(RobolectricTestRunner.class)
public class PatternSetupTest {

    /** Drags through the given nodes (1 to 9, row by row) of the screen's pattern pad. */
    private static void draw(Activity screen, int... nodes) {
        Lock9View pad = screen.findViewById(R.id.lock_9_view);
        // Same geometry as in LockScreenTest: square cells a third of the shorter side, centred in
        // the pad.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        // Runs nodes.length + 1 times; the last pass clamps to the final node and lifts there.
        // Nodes 1, 5, 9 give DOWN on 1, MOVE on 5, MOVE on 9 and UP on 9.
        for (int i = 0; i <= nodes.length; i++) {
            int node = nodes[Math.min(i, nodes.length - 1)] - 1;
            float x = (pad.getWidth() - 3 * cell) / 2 + cell * (node % 3 + 0.5f);
            float y = (pad.getHeight() - 3 * cell) / 2 + cell * (node / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event has time 0; only the positions matter to the pad.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    /** A short pattern is refused, then the drawn one is refused on a mismatch and Reset starts over. */
    private static Activity refuseAndReset(Activity set, int resetId, Class<?> setScreen) {
        draw(set, 1, 2, 3);
        // The expected text keeps its trailing space, since the toast is matched exactly.
        assertEquals("Please select 4 digit ", ShadowToast.getTextOfLatestToast());
        // Three nodes must not lead to the confirm screen.
        assertNull(shadowOf(set).getNextStartedActivity());
        draw(set, 7, 8, 9, 6);
        Activity confirm = next(set);
        // 7, 8, 9, 5 does not match the 7, 8, 9, 6 drawn first.
        draw(confirm, 7, 8, 9, 5);
        assertEquals("Pattern not matched. Try again", ShadowToast.getTextOfLatestToast());
        assertLocks();
        confirm.findViewById(resetId).performClick();
        Activity again = next(confirm);
        // Reset must lead back to the same kind of set screen it started from.
        assertEquals(setScreen, again.getClass());
        return again;
    }

    /** Draws the pattern twice. */
    private static void drawAndConfirm(Activity set, int... nodes) {
        draw(set, nodes);
        Activity confirm = next(set);
        draw(confirm, nodes);
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void buttonPatternIsSetFromItsEntry() {
        Activity set = fromSettings(R.id.txt_ButtonPattern);
        drawAndConfirm(refuseAndReset(set, R.id.txt_ButtonResetPattern, ButtonPatternSetActivity.class), 1, 5, 9, 6);
        // The pattern is stored as its node digits in drawn order, so 1, 5, 9, 6 becomes "1596".
        assertEquals("1596", prefs().getString("prf_button_pattern_style", ""));
        assertLocks("prf_set_pin", "prf_set_button_pattern_lock");
    }

    @Test
    public void shapePatternIsSetFromItsEntry() {
        Activity set = fromSettings(R.id.txt_PatternLock);
        drawAndConfirm(refuseAndReset(set, R.id.txt_ResetPattern, PatternLockSetActivity.class), 3, 2, 1, 4, 7);
        assertEquals("32147", prefs().getString("prf_shape_pattern_style", ""));
        assertLocks("prf_set_pin", "prf_set_shape_pattern_lock");
    }

    /** Taps the photo slot, answers the gallery pick with the image, then crops it on the crop screen. */
    private static void pickPhoto(Activity set, int slotId, File image) {
        set.findViewById(slotId).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // 1002 is the request code for the gallery pick and 203 the one for the crop.
        assertEquals(1002, pick.requestCode);
        shadowOf(set).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ShadowActivity.IntentForResult crop = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.btn_crop).performClick();
        // Returns the cropper's own result code and intent to the set screen as its activity
        // result.
        shadowOf(set).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Clears the pick and crop starts so that the next call to next after Done finds the
        // pattern screen.
        shadowOf(set).clearNextStartedActivities();
    }

    @Test
    public void photoPatternIsSetFromItsEntry() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // Written with desktop ImageIO straight to the cache directory as a 40x30 image.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", image);
        Activity set = fromSettings(R.id.txt_PhotoPattern);
        pickPhoto(set, R.id.img_Normal, image);
        set.findViewById(R.id.btn_done).performClick();
        // Done with only one photo must show this toast and start nothing.
        assertEquals("Please select both photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(set).getNextStartedActivity());
        pickPhoto(set, R.id.img_Pressed, image);
        // Both cropped photos are saved as files whose paths are stored in preferences.
        assertTrue(new File(prefs().getString("prf_selected_uri_normal", "")).isFile());
        assertTrue(new File(prefs().getString("prf_selected_uri_pressed", "")).isFile());
        set.findViewById(R.id.btn_done).performClick();
        Activity patternSet = next(set);
        drawAndConfirm(refuseAndReset(patternSet, R.id.txt_PhotoResetPattern, PhotoPatternLockActivity.class), 2, 5, 8, 9);
        assertEquals("2589", prefs().getString("prf_photo_pattern_style", ""));
        assertLocks("prf_set_pin", "prf_set_photo_pattern_lock");
    }
}
