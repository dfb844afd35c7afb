package quavatec.lock.screen.animal.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.view.View;

import quavatec.lock.screen.animal.R;

/**
 * Exit dialog of the home screen: the same ad grid as TrendingAdsDialog, with Exit, which closes
 * the app, and Stay, which only closes the dialog.
 */
public class BackAdsDialog extends TrendingAdsDialog implements View.OnClickListener {

    public BackAdsDialog(Activity activity) {
        super(activity, R.layout.dlg_back_ads);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.btn_stay).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.btn_exit) {
            activity.finishAffinity();
        }
    }
}
