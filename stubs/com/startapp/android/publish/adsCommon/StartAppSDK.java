/* Stand-in for the StartApp ad SDK, which no registry serves: no ad is ever received. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    /** Nothing to set up: the stand-in never contacts an ad server. */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
