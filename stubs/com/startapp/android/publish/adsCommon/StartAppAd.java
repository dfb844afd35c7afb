/* Stand-in for the StartApp ad SDK, which no registry serves: no ad is ever received. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * An ad that is never received: every load reports onFailedToReceiveAd at once, and showAd()
 * shows nothing.
 */
public class StartAppAd extends Ad {

    public enum AdMode {
        REWARDED_VIDEO
    }

    public StartAppAd(Context context) {
    }

    /** There is no splash ad to turn off. */
    public static void disableSplash() {
    }

    public void loadAd(AdEventListener listener) {
        listener.onFailedToReceiveAd(this);
    }

    public void loadAd(AdMode adMode, AdEventListener listener) {
        listener.onFailedToReceiveAd(this);
    }

    /** Returns whether an ad was shown, which it never is. */
    public boolean showAd() {
        return false;
    }

    /** No video ever plays, so the listener is never called. */
    public void setVideoListener(VideoListener listener) {
    }
}
