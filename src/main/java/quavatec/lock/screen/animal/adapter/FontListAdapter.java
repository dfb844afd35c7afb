package quavatec.lock.screen.animal.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row per font asset path, each showing the font's name in that font. Row positions follow
 * the order of the given array.
 */
public class FontListAdapter extends BaseAdapter {

    private final Context context;
    private final String[] fontPaths;

    public FontListAdapter(Context context, String[] fontPaths) {
        this.context = context;
        this.fontPaths = fontPaths;
    }

    @Override
    public int getCount() {
        return fontPaths.length;
    }

    @Override
    public Object getItem(int position) {
        return fontPaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The row is a TextView built here. Typeface.createFromAsset throws if the asset is missing.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    context.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }
        String path = fontPaths[position];
        // "fonts/Attic.ttf" is shown as "Attic".
        row.setText(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
        row.setTypeface(Typeface.createFromAsset(context.getAssets(), path));
        return row;
    }
}
