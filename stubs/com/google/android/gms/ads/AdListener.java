/* Stand-in for the Google Mobile Ads SDK, which no registry serves: no ad ever loads. */
package com.google.android.gms.ads;

/**
 * Load callbacks of an ad. Both do nothing unless overridden; only onAdFailedToLoad is ever called.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
