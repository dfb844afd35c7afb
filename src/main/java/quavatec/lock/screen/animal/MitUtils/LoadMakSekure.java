/*
 * Loads the native MakSekure library on first use; both ad loaders get their server base URL from
 * it.
 */
package quavatec.lock.screen.animal.MitUtils;

import android.content.Context;

public class LoadMakSekure {
    Context context;

    static {
        System.loadLibrary("MakSekure");
    }

    public native String QuavatecAdsService();

    public native String xsdjzfrop();

    public LoadMakSekure(Context c) {
        this.context = c;
    }
}
