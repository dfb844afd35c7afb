/* Stand-in for the StartApp ad SDK, which no registry serves: no ad is ever received. */
package com.startapp.android.publish.adsCommon;

/**
 * An ad as the load callbacks hand it over.
 */
public abstract class Ad {
}
