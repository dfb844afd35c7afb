/*
 * Saves the text the user types as a recovery password under "prf_set_forget_password", then opens
 * SettingActivity and closes itself.
 */
package quavatec.lock.screen.animal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import quavatec.lock.screen.animal.R;
import quavatec.lock.screen.animal.utils.PreferenceHelper;

public class ForgetPwdRecoveryActivity extends AppCompatActivity {

    EditText passwordInput;
    Button recoverButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_recovery);
        passwordInput = (EditText) findViewById(R.id.edt_password);
        recoverButton = (Button) findViewById(R.id.btn_recover);
        recoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored exactly as typed with no check, so an empty field saves an empty string.
                PreferenceHelper.putString(getApplicationContext(),"prf_set_forget_password",passwordInput.getText().toString());
                Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                startActivity(intent);
                // Finishing here means Back from SettingActivity does not return to this form.
                finish();
            }
        });
    }
}
