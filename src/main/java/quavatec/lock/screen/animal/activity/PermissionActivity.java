package quavatec.lock.screen.animal.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.utils.KeyguardHelper;

/**
 * Opened by NewLockscreenViewService (API 23 and up) when the app may not draw over other apps. It
 * asks for that permission and, once granted, tells the service through the lock state relay so it
 * shows the lock.
 */
@TargetApi(Build.VERSION_CODES.M)
public class PermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        findViewById(R.id.btn_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "package:" URI opens this app's own overlay page.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, MainActivity.OVERLAY_PERMISSION_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Still refused: the screen stays so the user can ask again.
        if (requestCode == MainActivity.OVERLAY_PERMISSION_REQUEST && Settings.canDrawOverlays(this)) {
            KeyguardHelper.getInstance(getApplicationContext()).getLockStateRelay().onNext(true);
            finish();
        }
    }
}
