/*
 * Static helpers that keep four integer counters in the app's private preferences file, which is
 * named after the package. The grid ad loaders keep their install flag in the same file. Each
 * setter writes with apply(), and each getter returns 0 for a key never written.
 */
package quavatec.lock.screen.animal.MitUtils;

import android.content.Context;

public class RewardPrefs {
    /**
     * These three values are plain static fields, not saved to preferences. A change lasts only
     * for the running process, and no method here reads them.
     */
    public static int rewardLimit = 3;
    public static int rewardStep = 5;
    public static int splashLimit = 3;
    private static String rewardKey = "reward";
    private static String rewardGKey = "rewardg";
    private static String mitSplashKey = "mitusplash";
    private static String splashKey = "splash";

    public static void setRewardCount(Context context, int count) {
        // apply() writes to disk in the background but updates the in-memory values at once, so a
        // getter called right after sees the new count.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(rewardKey, count).apply();
    }

    public static int getRewardCount(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(rewardKey, 0);
    }

    public static void setRewardG(Context context, int count) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(rewardGKey, count).apply();
    }

    public static int getRewardG(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(rewardGKey, 0);
    }

    public static void setMitSplash(Context context, int count) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(mitSplashKey, count).apply();
    }

    public static int getMitSplash(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(mitSplashKey, 0);
    }

    public static void setSplash(Context context, int count) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(splashKey, count).apply();
    }

    public static int getSplash(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(splashKey, 0);
    }
}
