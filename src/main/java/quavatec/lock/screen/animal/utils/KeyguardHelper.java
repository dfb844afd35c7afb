/*
 * Lazily created singleton offering lock screen related device queries and a shared Rx
 * PublishSubject for lock state events. The Context from the first getInstance call is kept; later
 * arguments are ignored, so every method except isKeyboardVisible works against that first
 * context.
 */
package quavatec.lock.screen.animal.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.view.View;

public class KeyguardHelper
{
    private static KeyguardHelper instance = null;

    private Context context = null;

    private io.reactivex.subjects.PublishSubject<Boolean> lockStateRelay;

    private KeyguardHelper()
    {
        this.context = null;
    }

    private KeyguardHelper(Context context)
    {
        this.context = context;
    }

    public static KeyguardHelper getInstance(Context context)
    {
        if (instance == null)
        {
            if (context != null)
            {
                instance = new KeyguardHelper(context);
            }
            else instance = new KeyguardHelper();
        }

        return instance;
    }

    public boolean isKeyguardSecure()
    {
        KeyguardManager keyguardManager = (KeyguardManager) this.context.getSystemService(Context.KEYGUARD_SERVICE);

        // Reports false when the keyguard service is unavailable.
        return keyguardManager != null ? keyguardManager.isKeyguardSecure() : false;
    }

    /**
     * The argument must be an Activity. A root-to-content height gap above 100 px counts as
     * visible: 1920 minus 1200 gives 720, so true.
     */
    public boolean isKeyboardVisible(Context context)
    {
        View contentView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);

        int heightDiff = contentView.getRootView().getHeight() - contentView.getHeight();

        return heightDiff > 100;
    }

    public int getStatusBarHeight()
    {
        int result = 0;

        // Yields 0 when the platform defines no status_bar_height dimension.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0)
        {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public io.reactivex.subjects.PublishSubject<Boolean> getLockStateRelay()
    {
        if (lockStateRelay == null)
        {
            // A PublishSubject replays nothing, so subscribers receive only events emitted after
            // they subscribe.
            lockStateRelay = io.reactivex.subjects.PublishSubject.create();
        }

        return lockStateRelay;
    }
}
