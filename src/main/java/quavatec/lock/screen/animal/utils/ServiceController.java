/*
 * Lazily created singleton that starts and stops the lock screen services using the Context from
 * the first getInstance call; later context arguments are ignored. Starting initializes
 * LockscreenPrefs before launching LockscreenService.
 */
package quavatec.lock.screen.animal.utils;

import android.content.Context;
import android.content.Intent;

import quavatec.lock.screen.animal.serviceUtils.LockscreenService;
import quavatec.lock.screen.animal.serviceUtils.NewLockscreenViewService;

public class ServiceController
{

    /**
     * Intent extra names; nothing in this class puts or reads them.
     */
    public static final String SOFT_KEY_EXTRA = "ISSOFTKEY";
    public static final String LOCK_EXTRA = "ISLOCK";
    private static ServiceController instance = null;

    private Context context = null;

    private ServiceController()
    {
        this.context = null;
    }

    private ServiceController(Context context)
    {
        this.context = context;
    }

    public static ServiceController getInstance(Context context)
    {
        if (instance == null)
        {
            if (context != null)
            {
                instance = new ServiceController(context);
            }
            else instance = new ServiceController();
        }

        return instance;
    }

    public void startLockscreen()
    {
        LockscreenPrefs.init(context);

        Intent startNewLockScreenService = new Intent(context, LockscreenService.class);
        context.startService(startNewLockScreenService);
    }

    public void stopLockscreen()
    {
        // Stops the view service before LockscreenService; calling stopService on a service that
        // is not running has no effect.
        Intent stopLockScreenView = new Intent(context, NewLockscreenViewService.class);
        context.stopService(stopLockScreenView);

        Intent stopLockScreenService = new Intent(context, LockscreenService.class);
        context.stopService(stopLockScreenService);
    }

}
