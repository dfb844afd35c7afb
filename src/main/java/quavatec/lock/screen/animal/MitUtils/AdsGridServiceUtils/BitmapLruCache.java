/*
 * In-memory least-recently-used cache of bitmaps keyed by URL, used as Volley's ImageLoader cache.
 * Capacity and entry sizes are both measured in kilobytes, so eviction compares like units.
 */
package quavatec.lock.screen.animal.MitUtils.AdsGridServiceUtils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    @Override
    protected int sizeOf(String key, Bitmap value) {
        return getBitmapSize(key, value);
    }

    public BitmapLruCache() {
        this(getDefaultCacheSize());
    }

    public BitmapLruCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    public static int getDefaultCacheSize() {
        // Example: a heap limit of 256 MB is 262144 KB, so the cache may hold up to 32768 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Set up the cache to use 1/8th of the available memory for this memory cache.
        return maxMemory / 8;
    }

    protected int getBitmapSize(String key, Bitmap value) {
        // Integer division: a 100x100 ARGB_8888 bitmap has 400 row bytes, 40000 bytes in total,
        // and counts as 39 KB. A bitmap under 1024 bytes counts as 0.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }
    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
