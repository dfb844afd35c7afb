/* Stand-in for the StartApp ad SDK, which no registry serves: no ad is ever received. */
package com.startapp.android.publish.adsCommon;

public interface VideoListener {

    void onVideoCompleted();
}
