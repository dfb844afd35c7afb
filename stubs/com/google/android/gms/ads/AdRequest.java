/* Stand-in for the Google Mobile Ads SDK, which no registry serves: no ad ever loads. */
package com.google.android.gms.ads;

/**
 * The request that loadAd takes. It carries nothing, since nothing is ever fetched.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
