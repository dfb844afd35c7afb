/*
 * Binds GridAd items to grid cells. Each cell shows the ad's icon, fetched from its URL through
 * the shared Volley image loader, and the ad's name. A recycled cell gets its child views back
 * from the view tag, so only new cells are inflated and searched.
 */
package quavatec.lock.screen.animal.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import quavatec.lock.screen.animal.R;

public class GridAdAdapter extends ArrayAdapter<GridAd> {

    Context context;
    private int layoutResId;
    ArrayList<GridAd> items = new ArrayList<>();

    /**
     * The context must be an Activity, because getView casts it to get a layout inflater.
     */
    public GridAdAdapter(Context context, int layoutResourceId, ArrayList<GridAd> data) {
        super(context, layoutResourceId, data);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            // The row layout must contain a NetworkImageView with id appicon and a TextView with
            // id txt_grid_appname.
            holder.icon = (NetworkImageView) convertView.findViewById(R.id.appicon);
            holder.appName = (TextView) convertView.findViewById(R.id.txt_grid_appname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GridAd item = items.get(position);
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        // Both views are set on every call, so a recycled cell never keeps the previous item's
        // icon URL or name.
        holder.icon.setImageUrl(item.getIcon(), imageLoader);
        holder.appName.setText(item.getName());

        return convertView;

    }

    private class ViewHolder {
        NetworkImageView icon;
        TextView appName;
    }

}
