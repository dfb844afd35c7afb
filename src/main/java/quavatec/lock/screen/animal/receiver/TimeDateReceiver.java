package quavatec.lock.screen.animal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import quavatec.lock.screen.animal.utils.TimeTicker;

/**
 * Rewrites the time and date views on each broadcast it is registered for (ACTION_TIME_TICK,
 * once a minute).
 */
public class TimeDateReceiver extends BroadcastReceiver {

    private final TimeTicker timeTicker;

    public TimeDateReceiver(TextView time, TextView date) {
        timeTicker = new TimeTicker(time, date);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        timeTicker.update();
    }
}
