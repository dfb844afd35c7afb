package quavatec.lock.screen.animal.serviceUtils;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter over ready-made page views; a page's position is its place in the list.
 */
public class SlidePagerAdapter extends PagerAdapter {

    private final ArrayList<View> pages = new ArrayList<>();

    /**
     * Inserts the page at the given position. Call notifyDataSetChanged() afterwards once the
     * adapter is set on a pager.
     */
    public void addPage(View page, int position) {
        pages.add(position, page);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
