package quavatec.lock.screen.animal.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns what the crop result hands back into a file path.
 */
public class PathResolver
{
    /**
     * A content:// string is looked up in its provider's DATA column (null when there is none), a
     * file:// string gives its path, and anything else is taken to be a path already.
     */
    public static String resolve(Context context, String uriString)
    {
        Uri uri = Uri.parse(uriString);
        if ("content".equals(uri.getScheme()))
        {
            String path = null;
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
            return path;
        }
        if ("file".equals(uri.getScheme()))
        {
            return uri.getPath();
        }
        return uriString;
    }
}
