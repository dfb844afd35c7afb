/*
 * Keeps string values and boolean flags in a private preferences file named LOCKSCREEN, held in a
 * static field that init fills. Writes use commit, so each write completes before the method
 * returns. Setters silently do nothing before init; the getters first store the default for a
 * missing key, so the key exists afterwards.
 */
package quavatec.lock.screen.animal.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LockscreenPrefs
{
    private static SharedPreferences preferences = null;
    private static final String PREFS_NAME = "LOCKSCREEN";

    public enum PrefKey
    {
        /**
         * The only key; its default is the literal text null, not a Java null.
         */
        INIT("null");

        private String defaultValue;

        PrefKey(String defValue)
        {
            this.defaultValue = defValue;
        }

        public String getDefaultValue()
        {
            return this.defaultValue;
        }
    }


    /**
     * Must run before any other method here; ServiceController.startLockscreen calls it.
     */
    public static void init(Context context)
    {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getValue(PrefKey key)
    {
        if (preferences == null || !preferences.contains(key.name()))
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key.toString(), key.getDefaultValue());
            editor.commit();
        }

        // This fallback text matches the default INIT stores.
        return preferences.getString(key.toString(), "null");

    }

    public static void setValue(PrefKey key, String value)
    {
        if (preferences != null)
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key.toString(), value);
            editor.commit();
        }
    }

    public static void setFlag(String flagName, boolean flag)
    {
        if (flagName != null)
        {
            if (preferences != null)
            {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(flagName, flag);
                editor.commit();
            }
        }
    }

    /**
     * A missing flag is written as false and then read back, so unknown names yield false and
     * exist from then on.
     */
    public static boolean getFlag(String flagName)
    {
        if (preferences == null || !preferences.contains(flagName))
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(flagName, false);
            editor.commit();
        }

        return preferences.getBoolean(flagName, false);
    }
}
