package quavatec.lock.screen.animal.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import quavatec.lock.screen.animal.MitUtils.AppStoreLinks;
import quavatec.lock.screen.animal.R;

/**
 * Hot-apps dialog: a grid of the ads that GridAd holds; a tap opens that app's store page.
 */
public class TrendingAdsDialog extends Dialog {

    Activity activity;
    GridView adsGrid;

    public TrendingAdsDialog(Activity activity) {
        this(activity, R.layout.dlg_trending_ads);
    }

    /**
     * Builds the dialog on a layout that holds the grid ads_dialog_grid.
     */
    TrendingAdsDialog(Activity activity, int layoutResId) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
        adsGrid = (GridView) findViewById(R.id.ads_dialog_grid);
        adsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GridAd ad = (GridAd) parent.getItemAtPosition(position);
                AppStoreLinks.openAppInStore(TrendingAdsDialog.this.activity, ad.getPackageName());
            }
        });
    }

    /**
     * The loaders fill GridAd after the dialog is built, so each show takes the current list. With
     * no ads loaded the grid is empty.
     */
    @Override
    public void show() {
        adsGrid.setAdapter(new GridAdAdapter(activity, R.layout.ads_griditem, GridAd.getAds()));
        super.show();
    }
}
