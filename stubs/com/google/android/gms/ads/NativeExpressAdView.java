/* Stand-in for the Google Mobile Ads SDK, which no registry serves: no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The in-layout ad view. It draws nothing, and each load reports a failure to its listener.
 */
public class NativeExpressAdView extends View {

    /** The error code that onAdFailedToLoad gets: there is no ad to serve. */
    private static final int NO_FILL = 3;

    private AdListener adListener;

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports the failure once the view runs its queued work, so a listener set right after
     * this call still hears of it.
     */
    public void loadAd(AdRequest adRequest) {
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(NO_FILL);
                }
            }
        });
    }
}
