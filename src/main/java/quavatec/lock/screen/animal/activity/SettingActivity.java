package quavatec.lock.screen.animal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.activity.buttonpasscode.PassCodeButtonSetActivity;
import quavatec.lock.screen.animal.activity.buttonpattern.ButtonPatternSetActivity;
import quavatec.lock.screen.animal.activity.photopasscode.PhotoPasscodeActivity;
import quavatec.lock.screen.animal.activity.photopattern.PatternLockImageSetActivity;
import quavatec.lock.screen.animal.activity.polygonpasscode.PolygonPasscodeActivity;
import quavatec.lock.screen.animal.activity.roundpasscode.RoundPasscodeActivity;
import quavatec.lock.screen.animal.activity.shapepasscode.PasscodeShapeSetActivity;
import quavatec.lock.screen.animal.activity.shapepattern.PatternLockSetActivity;
import quavatec.lock.screen.animal.utils.LockscreenPrefs;
import quavatec.lock.screen.animal.utils.ServiceController;

/**
 * Settings hub: a switch turns the lock screen on and off, and one entry opens each style and lock
 * setup screen.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    SwitchCompat lockSwitch;

    /**
     * Entry views and the screens they open, matched by index.
     */
    private static final int[] ENTRY_IDS = {R.id.txt_LockerStyle, R.id.txt_DateTime, R.id.txt_NameStyle,
            R.id.txt_PassCodeButton, R.id.txt_PasscodeShape, R.id.txt_PhotoPasscode, R.id.txt_RoundPasscode,
            R.id.txt_PolygonPasscode, R.id.txt_ButtonPattern, R.id.txt_PatternLock, R.id.txt_PhotoPattern};
    private static final Class<?>[] ENTRY_SCREENS = {LockerStyleActivity.class, DateTimeSetActivity.class,
            NameStyleActivity.class, PassCodeButtonSetActivity.class, PasscodeShapeSetActivity.class,
            PhotoPasscodeActivity.class, RoundPasscodeActivity.class, PolygonPasscodeActivity.class,
            ButtonPatternSetActivity.class, PatternLockSetActivity.class, PatternLockImageSetActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The ISLOCK flag lives in the LOCKSCREEN store, which must be opened before it is read.
        LockscreenPrefs.init(getApplicationContext());

        lockSwitch = (SwitchCompat) findViewById(R.id.switch_Lock);
        // Set before the listener is attached, so showing the stored state starts or stops nothing.
        lockSwitch.setChecked(LockscreenPrefs.getFlag(ServiceController.LOCK_EXTRA));
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // NewLockscreenViewService shows the lock only while this flag is set.
                LockscreenPrefs.setFlag(ServiceController.LOCK_EXTRA, isChecked);
                if (isChecked) {
                    ServiceController.getInstance(getApplicationContext()).startLockscreen();
                } else {
                    ServiceController.getInstance(getApplicationContext()).stopLockscreen();
                }
            }
        });

        for (int i = 0; i < ENTRY_IDS.length; i++) {
            findViewById(ENTRY_IDS[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < ENTRY_IDS.length; i++) {
            if (view.getId() == ENTRY_IDS[i]) {
                startActivity(new Intent(getApplicationContext(), ENTRY_SCREENS[i]));
            }
        }
    }
}
