/*
 * Checks that the app's launcher entry resolves to MainActivity and that, started with that same
 * intent, it shows its start button. The intent is limited to the app's own package, so
 * resolveActivity cannot pick another app's launcher.
 */
package quavatec.lock.screen.animal;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quavatec.lock.screen.animal.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsMainActivityWithStartButton() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(MainActivity.class.getName(), launcher.activityInfo.name);

        // setup() takes the activity through create, start and resume, so its layout is attached
        // before isShown is checked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        View start = activity.findViewById(R.id.btn_Start);
        assertTrue(start.isShown());
    }
}
