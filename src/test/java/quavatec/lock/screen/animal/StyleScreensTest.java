/*
 * Drives the settings screens under Robolectric and checks what they write to the app's default
 * SharedPreferences. Each test opens SettingActivity, taps an entry, then follows the intent it
 * started into a freshly built activity. From there it taps views and dialogs on the new screen.
 * The helpers open and follow chain the screens by consuming Robolectric's queue of started
 * intents. pickFont and pickColour run the same dialog checks against whatever screen and
 * preference key they are given. The main looper is idled wherever a posted callback must run
 * before an assertion.
 */
package quavatec.lock.screen.animal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import quavatec.lock.screen.animal.ImageCropper.CropImageActivity;
import quavatec.lock.screen.animal.MitUtils.RewardPrefs;
import quavatec.lock.screen.animal.activity.DateTimeSetActivity;
import quavatec.lock.screen.animal.activity.LockerStyleActivity;
import quavatec.lock.screen.animal.activity.NameStyleActivity;
import quavatec.lock.screen.animal.activity.SettingActivity;
import quavatec.lock.screen.animal.activity.SlideLockWithFrameSetActivity;
import quavatec.lock.screen.animal.utils.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StyleScreensTest {

    @Test
    public void lockerStyleStoresPairAndFrameLockTakesCroppedPhotoAndBlur() throws Exception {
        LockerStyleActivity style = open(R.id.txt_LockerStyle, LockerStyleActivity.class);
        style.findViewById(R.id.rel_DefaultLockScreen).performClick();
        // Opposite defaults make each check fail when the key is missing, so both keys must really
        // be written, one true and one false.
        assertTrue(prefs().getBoolean("prf_is_set_slide_lock", false));
        assertFalse(prefs().getBoolean("prf_is_set_frame_lock", true));
        // getNextStartedActivity removes the intent it returns, so this consumes the slide-lock
        // launch and the follow below gets the one started by the frame-lock tap.
        assertEquals(SlideLockWithFrameSetActivity.class.getName(),
                shadowOf(style).getNextStartedActivity().getComponent().getClassName());
        style.findViewById(R.id.rel_FrameLockScreen).performClick();
        assertFalse(prefs().getBoolean("prf_is_set_slide_lock", true));
        assertTrue(prefs().getBoolean("prf_is_set_frame_lock", false));
        SlideLockWithFrameSetActivity frame = follow(style, SlideLockWithFrameSetActivity.class);

        RecyclerView frames = frame.findViewById(R.id.theme_recyclerview);
        // The frame list has 22 entries, and tapping one before any photo is chosen only shows a
        // toast.
        assertEquals(22, frames.getAdapter().getItemCount());
        frames.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mask_thumbnail).performClick();
        assertEquals("Please first choose photo from the gallery", ShadowToast.getTextOfLatestToast());

        // A real 40x30 PNG in the cache directory gives the gallery result an actual image file to
        // hand on.
        File photo = new File(frame.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        frame.findViewById(R.id.rellayout_PhotoFrame).performClick();
        // The photo tap asks for a gallery pick with request code 1002, which the test answers
        // with the PNG's file URI as the result data.
        ShadowActivity.IntentForResult pick = shadowOf(frame).getNextStartedActivityForResult();
        assertEquals(1002, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(frame).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Accepting the pick starts the cropper with request code 203; the cropper runs on that
        // intent, and its result code and intent after the crop tap are fed back to the frame
        // screen.
        ShadowActivity.IntentForResult crop = shadowOf(frame).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.btn_crop).performClick();
        shadowOf(frame).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Stored before the hidden frame art is asked for; the framed preview stops there.
        assertTrue(new File(prefs().getString("prf_selected_uri", "")).isFile());

        SeekBar blur = frame.findViewById(R.id.seekbar_blur);
        // Dragging from 10% to 50% of the bar's width must lift the blur above zero, so Done has a
        // non-zero radius to store.
        drag(blur, 0.1f, 0.5f);
        assertTrue(blur.getProgress() > 0);
        // Done marks a lock as set, saves the bar's current progress as the blur radius and
        // finishes the screen.
        frame.findViewById(R.id.btn_Done).performClick();
        assertTrue(prefs().getBoolean("prf_is_set_lock", false));
        assertEquals(blur.getProgress(), prefs().getInt("prf_set_frame_blur_radius", -1));
        assertTrue(frame.isFinishing());
    }

    @Test
    public void dateTimeSwitchFontAndColour() {
        DateTimeSetActivity screen = open(R.id.txt_DateTime, DateTimeSetActivity.class);
        TextView status = screen.findViewById(R.id.txt_DateTimeLockStatus);
        assertEquals("Current Status : OFF", status.getText().toString());
        screen.findViewById(R.id.switch_LockDateTime).performClick();
        assertTrue(prefs().getBoolean("prf_is_set_datetime", false));
        assertEquals("Current Status : ON", status.getText().toString());
        screen.findViewById(R.id.switch_LockDateTime).performClick();
        assertFalse(prefs().getBoolean("prf_is_set_datetime", true));
        assertEquals("Current Status : OFF", status.getText().toString());

        pickFont(screen, R.id.rel_DateTimeFont, R.id.lvFont, "prf_set_date_font_name");
        pickColour(screen, R.id.rel_SetColor, R.id.img_SelColor, "prf_set_color_code");
    }

    @Test
    public void nameDialogStoresAndClearsNameFontAndColour() {
        NameStyleActivity screen = open(R.id.txt_NameStyle, NameStyleActivity.class);
        TextView name = screen.findViewById(R.id.txt_SetName);
        assertEquals("Slide To Unlock", name.getText().toString());
        enterName(name, "Tom");
        assertEquals("Tom", prefs().getString("prf_set_dis_lock_name", null));
        assertEquals("Tom", name.getText().toString());
        // An empty name is stored as an empty string, not removed, because the null default would
        // make a missing key fail.
        enterName(name, "");
        assertEquals("", prefs().getString("prf_set_dis_lock_name", null));

        pickFont(screen, R.id.rel_SetNameFontStyle, R.id.lvNameFont, "prf_set_name_font_style");
        pickColour(screen, R.id.rel_SetNameColor, R.id.img_SelNameColor, "prf_set_name_color");
    }

    @Test
    public void leavingEachScreenRunsItsAdsWithoutCountingAnAd() {
        LockerStyleActivity style = open(R.id.txt_LockerStyle, LockerStyleActivity.class);
        style.findViewById(R.id.rel_DefaultLockScreen).performClick();
        SlideLockWithFrameSetActivity slide = follow(style, SlideLockWithFrameSetActivity.class);
        // With the reward step reached, leaving asks for the rewarded video instead.
        RewardPrefs.setRewardCount(slide, RewardPrefs.rewardStep);
        slide.onBackPressed();
        assertTrue(slide.isFinishing());
        // Each open call builds a new SettingActivity, so the date-time and name screens come from
        // separate settings instances.
        Activity[] screens = {style, open(R.id.txt_DateTime, DateTimeSetActivity.class),
                open(R.id.txt_NameStyle, NameStyleActivity.class)};
        for (Activity screen : screens) {
            // NativeExpressAdView.loadAd reports its failure from a posted task, so the looper is
            // idled before the ad view is expected to be hidden.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, screen.findViewById(R.id.native_adsview).getVisibility());
            screen.findViewById(R.id.btn_back).performClick();
            assertTrue(screen.isFinishing());
        }
        // InterstitialAd.loadAd also posts its failure to the main looper, and idling after the
        // last back press runs those callbacks before the counters are read.
        shadowOf(Looper.getMainLooper()).idle();
        // No ad ever loads, so the reward count stays at the step set above and both other
        // counters stay at 0.
        assertEquals(RewardPrefs.rewardStep, RewardPrefs.getRewardCount(style));
        assertEquals(0, RewardPrefs.getRewardG(style));
        assertEquals(0, RewardPrefs.getMitSplash(style));
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Opens SettingActivity and follows the screen that the given entry starts. */
    private static <T extends Activity> T open(int entryId, Class<T> type) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(entryId).performClick();
        return follow(settings, type);
    }

    /**
     * Pops the next intent the activity started, checks that it targets the expected class, and
     * builds that activity through setup() on the same intent, extras included.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Without this check the next line would build the requested class whatever screen the tap
        // actually started.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Drags the bar's thumb from one fraction of its width to another. */
    private static void drag(View bar, float from, float to) {
        // All three events share one timestamp. For a 200-pixel bar with from 0.1 and to 0.5, the
        // thumb is pressed at x 20, then moved and released at x 100, on the bar's vertical
        // middle.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, bar.getWidth() * to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() * to, y, 0));
    }

    private static void enterName(TextView name, String text) {
        // The tap on the name opens the dialog, fetched as the latest one shown, and OK must both
        // save the text and dismiss it.
        name.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_displayName)).setText(text);
        dialog.findViewById(R.id.dialogbtnok).performClick();
        assertFalse(dialog.isShowing());
    }

    /** The font dialog lists the twenty fonts, each under its name, and stores the tapped one's path. */
    private static void pickFont(Activity screen, int entryId, int listId, String key) {
        screen.findViewById(entryId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView fonts = dialog.findViewById(listId);
        assertEquals(20, fonts.getCount());
        for (int i = 0; i < 20; i++) {
            String path = AppConstants.FONT_PATHS[i];
            TextView row = (TextView) fonts.getAdapter().getView(i, null, fonts);
            // Each row's label is the path from index 6 up to the last dot, so a path such as
            // fonts/Abc.ttf gives Abc.
            assertEquals(path.substring(6, path.lastIndexOf('.')), row.getText().toString());
        }
        // Taps the fourth row (position and id 3), which stores that font's full path and closes
        // the dialog.
        fonts.performItemClick(null, 3, 3);
        assertEquals(AppConstants.FONT_PATHS[3], prefs().getString(key, null));
        assertFalse(dialog.isShowing());
    }

    /** A touch on the wheel stores nothing; OK stores the touched colour and shows it. */
    private static void pickColour(Activity screen, int entryId, int previewId, String key) {
        screen.findViewById(entryId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView wheel = (ColorPickerView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // The touch lands right of centre, at angle 0 and so hue 0. With a density of 10, for
        // example, the distance of 0.45 of the width divided by the ring step (width/19) is 8.55,
        // which rounds to ring 9, the outer ring with saturation 1.
        float x = wheel.getWidth() * 0.95f, y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // Color.WHITE is -1 and the default is 0, so this holds only if the key already holds
        // white, meaning the touch alone stored nothing.
        assertEquals(Color.WHITE, prefs().getInt(key, 0));
        // OK passes the wheel's current selection to the positive listener, and that colour must
        // be stored, differ from white and show as the preview's background.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int colour = prefs().getInt(key, 0);
        assertNotEquals(Color.WHITE, colour);
        assertEquals(wheel.getSelectedColor(), colour);
        assertEquals(colour, ((ColorDrawable) screen.findViewById(previewId).getBackground()).getColor());
    }
}
