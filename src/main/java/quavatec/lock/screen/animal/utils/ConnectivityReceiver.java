package quavatec.lock.screen.animal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import quavatec.lock.screen.animal.MitUtils.AdsGridServiceUtils.AppController;

/**
 * Network state through the application context (AppController must be the app's Application).
 */
public class ConnectivityReceiver
{
    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isConnected()
    {
        ConnectivityManager manager = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
