package quavatec.lock.screen.animal.MitUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import quavatec.lock.screen.animal.utils.AppConstants;

/**
 * Opens store pages: this app's, another app's, and the developer's list of apps.
 */
public class AppStoreLinks {

    public static void rateApp(Activity activity) {
        openAppInStore(activity, activity.getPackageName());
    }

    /**
     * Opens the package's page in the store app, or its web page when no store app is installed.
     */
    public static void openAppInStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void openMoreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.DEVELOPER_URL)));
    }
}
