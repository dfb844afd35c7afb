package quavatec.lock.screen.animal.utils;

import android.text.format.DateFormat;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the current time and date into two TextViews.
 */
public class TimeTicker
{
    private final TextView time;
    private final TextView date;

    public TimeTicker(TextView time, TextView date)
    {
        this.time = time;
        this.date = date;
    }

    /**
     * The time follows the device's 12/24-hour setting; the date reads like "Monday, 3 June".
     */
    public void update()
    {
        Date now = new Date();
        time.setText(DateFormat.getTimeFormat(time.getContext()).format(now));
        date.setText(new SimpleDateFormat("EEEE, d MMMM", Locale.getDefault()).format(now));
    }
}
