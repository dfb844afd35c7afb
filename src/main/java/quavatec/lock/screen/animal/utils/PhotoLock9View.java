package quavatec.lock.screen.animal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

/**
 * The pattern pad of Lock9View with the photos saved by PatternLockImageSetActivity at its nodes:
 * prf_selected_uri_normal, and prf_selected_uri_pressed for nodes in the pattern. The photos are
 * read once, when the view is created.
 */
public class PhotoLock9View extends Lock9View
{
    private final Bitmap normalPhoto;
    private final Bitmap pressedPhoto;
    private final Paint photoPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF nodeRect = new RectF();

    public PhotoLock9View(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        normalPhoto = UriBitmapLoader.loadBitmap(Uri.parse(PreferenceHelper.getString(context, "prf_selected_uri_normal", "")));
        pressedPhoto = UriBitmapLoader.loadBitmap(Uri.parse(PreferenceHelper.getString(context, "prf_selected_uri_pressed", "")));
    }

    /**
     * The photo scaled to the node's square; without a saved photo the node is Lock9View's ring.
     */
    @Override
    protected void drawNode(Canvas canvas, float x, float y, float radius, boolean selected)
    {
        Bitmap photo = selected ? pressedPhoto : normalPhoto;
        if (photo == null)
        {
            super.drawNode(canvas, x, y, radius, selected);
            return;
        }
        nodeRect.set(x - radius, y - radius, x + radius, y + radius);
        canvas.drawBitmap(photo, null, nodeRect, photoPaint);
    }
}
