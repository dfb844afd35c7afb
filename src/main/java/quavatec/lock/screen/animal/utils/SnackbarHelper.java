/*
 * Shows a dark grey Snackbar with white text over the activity's content view, in short or long
 * duration. Both methods catch any Exception and only print it, so a missing content view or text
 * view never reaches the caller and the message is simply not shown.
 */
package quavatec.lock.screen.animal.utils;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import quavatec.lock.screen.animal.R;

public class SnackbarHelper
{

    public static void showShortSnackbar(Activity activity, String msgText)
    {
        try
        {
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), msgText, Snackbar.LENGTH_SHORT);

            View snackbarView = snackbar.getView();
            // parseColor turns these hex strings into ARGB ints; the text view is found by the
            // support library's snackbar_text id.
            snackbarView.setBackgroundColor(Color.parseColor("#333333"));
            ((TextView) snackbarView.findViewById(R.id.snackbar_text)).setTextColor(Color.parseColor("#ffffff"));
            snackbar.show();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void showLongSnackbar(Activity activity, String msgText)
    {

        try
        {
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), msgText, Snackbar.LENGTH_LONG);

            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(Color.parseColor("#333333"));
            ((TextView) snackbarView.findViewById(R.id.snackbar_text)).setTextColor(Color.parseColor("#ffffff"));
            snackbar.show();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


}
