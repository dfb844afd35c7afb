package quavatec.lock.screen.animal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

/**
 * Decodes a bitmap from a file Uri, such as Uri.parse(path) or Uri.fromFile(file).
 */
public class UriBitmapLoader
{
    /**
     * Returns null when the Uri names no existing file or the file cannot be decoded.
     */
    public static Bitmap loadBitmap(Uri uri)
    {
        String path = uri.getPath();
        if (path == null || !new File(path).isFile())
        {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
