/*
 * Robolectric tests that launch the home screen as the launcher would, press its buttons, and
 * check the activities started, dialogs, toasts, preferences and logs that follow. Each test
 * builds its own MainActivity through launch(). Started intents are read from the shadow's queue,
 * where getNextStartedActivity takes the oldest one off. Two of the tests walk LINK_BUTTONS by
 * index, so each button's expected page or toast count is paired with its position.
 */
package quavatec.lock.screen.animal;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import quavatec.lock.screen.animal.MitUtils.AdsGridServiceUtils.BackAdsDialog;
import quavatec.lock.screen.animal.MitUtils.AdsGridServiceUtils.TrendingAdsDialog;
import quavatec.lock.screen.animal.activity.ForgetPwdRecoveryActivity;
import quavatec.lock.screen.animal.activity.MainActivity;
import quavatec.lock.screen.animal.activity.SettingActivity;
import quavatec.lock.screen.animal.utils.AppConstants;
import quavatec.lock.screen.animal.utils.KeyguardHelper;
import quavatec.lock.screen.animal.utils.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RobolectricTestRunner runs the activities on the JVM against shadowed framework classes, so
 * clicks, dialogs and toasts can be inspected directly.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The order matters: one test pairs index i with the i-th expected page, and another expects i
     * + 1 toasts after the i-th click.
     */
    private static final int[] LINK_BUTTONS = {R.id.btn_Rate_US, R.id.btn_Privacy_Policy, R.id.btn_More_App};

    /** Starts the home screen as the launcher does. */
    private MainActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out and clickable.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** KeyguardHelper's keyboard check, on the home screen: the keyboard shows as content the window shrank. */
    @Test
    public void keyboardCheckSeesTheShrunkContent() {
        MainActivity main = launch();
        KeyguardHelper keyguard = KeyguardHelper.getInstance(main);
        assertFalse(keyguard.isKeyboardVisible(main));
        View content = main.findViewById(android.R.id.content);
        // Laying the content out 200 pixels shorter than its measured height is what the check
        // reads as a visible keyboard.
        content.layout(0, 0, content.getWidth(), content.getHeight() - 200);
        assertTrue(keyguard.isKeyboardVisible(main));
    }

    @Test
    public void startAsksPermissionsThenRecoveryThenSettings() {
        MainActivity main = launch();
        main.findViewById(R.id.btn_Start).performClick();
        // Without either grant, the first Start click both requests storage permission and opens
        // the overlay permission settings.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        // Emptying the queue here means the next read sees only what the permission result starts.
        shadowOf(main).clearNextStartedActivities();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        // With storage granted and overlays allowed, this result starts the recovery screen,
        // because no recovery answer has been stored yet.
        main.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent recovery = shadowOf(main).getNextStartedActivity();
        assertEquals(ForgetPwdRecoveryActivity.class.getName(), recovery.getComponent().getClassName());

        // The activity is built from the captured intent, so it receives whatever extras
        // MainActivity put on it.
        ForgetPwdRecoveryActivity answer = Robolectric.buildActivity(ForgetPwdRecoveryActivity.class, recovery).setup().get();
        ((EditText) answer.findViewById(R.id.edt_password)).setText("rex");
        answer.findViewById(R.id.btn_recover).performClick();
        assertEquals("rex", PreferenceHelper.getString(main, "prf_set_forget_password", ""));
        assertEquals(SettingActivity.class.getName(),
                shadowOf(answer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(answer.isFinishing());

        // With the answer stored and both grants in place, Start goes straight to the settings.
        main.findViewById(R.id.btn_Start).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // A null here shows that Start opened only the settings and did not ask for any permission
        // again.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Setting up SettingActivity from that intent checks that it starts without throwing.
        Robolectric.buildActivity(SettingActivity.class, settings).setup();
    }

    @Test
    public void shareOpensChooserWithCreatedViaText() {
        MainActivity main = launch();
        main.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT, and that is where the shared
        // text is read from.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppConstants.CREATED_VIA_TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateUsPrivacyAndMoreAppsOpenTheirPages() {
        MainActivity main = launch();
        // These entries follow LINK_BUTTONS: Rate Us, then Privacy Policy, then More Apps.
        String[] pages = {"market://details?id=" + main.getPackageName(), main.getString(R.string.privacy_url),
                AppConstants.DEVELOPER_URL};
        for (int i = 0; i < LINK_BUTTONS.length; i++) {
            main.findViewById(LINK_BUTTONS[i]).performClick();
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(pages[i], view.getDataString());
        }
    }

    @Test
    public void offlineLinksShowNoInternetAndLoadersWait() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectivityReceiver.isConnected() return false. It is set
        // before launch so that onCreate already sees the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity main = launch();
        // Offline, install_pref is never written, whereas an online launch sets it to true.
        assertFalse(main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE).contains("install_pref"));
        for (int i = 0; i < LINK_BUTTONS.length; i++) {
            main.findViewById(LINK_BUTTONS[i]).performClick();
            // Each click adds exactly one toast, so after click i the total is i + 1 and no page
            // has been opened.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void hotAppsOpensTrendingAdsDialog() {
        MainActivity main = launch();
        main.findViewById(R.id.btn_hotapp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(TrendingAdsDialog.class, dialog.getClass());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void backAndExitOpenBackAdsDialogWhereStayKeepsAndExitLeaves() {
        MainActivity main = launch();
        // The back press opens BackAdsDialog, and Stay dismisses it while leaving the activity
        // running.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(BackAdsDialog.class, dialog.getClass());
        dialog.findViewById(R.id.btn_stay).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.findViewById(R.id.btn_Exit_App).performClick();
        // The Exit button shows the same dialog instance again rather than creating a new one.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void adLoadersStartOnlineAndFailQuietly() throws InterruptedException {
        MainActivity main = launch();
        assertTrue(main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE).getBoolean("install_pref", false));
        // Both ad requests go to Volley's threads; their failures come back to the main thread.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("Error Grid Ads").size() < 2; i++) {
            // This polls for up to 100 × 50 ms = 5 s, idling the main looper each time so that the
            // posted failure callbacks run.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, ShadowLog.getLogsForTag("Error Grid Ads").size());
        // Once both requests have failed, the ad grid is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.ads_gridview).getVisibility());
    }
}
