/*
 * Builds the lock screen background bitmap from saved preferences and cuts shapes out of it.
 * createBackground picks one source by a fixed priority (gallery image, then solid color, then a
 * ThemeBitmaps image, then a bundled drawable) and blurs it through BlurHelper. The static
 * applyMask methods take such a background and keep only the part covered by a mask, optionally
 * drawing a frame on top. Every preference read and resource lookup goes through the Context given
 * to the constructor.
 */
package quavatec.lock.screen.animal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.util.DisplayMetrics;

import quavatec.lock.screen.animal.MitUtils.buttons.ThemeBitmaps;
import quavatec.lock.screen.animal.R;

public class BackgroundBuilder
{
    Context context;
    ThemeBitmaps backgroundImageLoader;

    public BackgroundBuilder(Context context)
    {
        this.context = context;

        backgroundImageLoader = new ThemeBitmaps(this.context);
    }

    /**
     * Flags are tested in order, so when several are true the earlier one wins; gallery and color
     * both set gives the gallery image. Only the color branch uses the screen size; the other
     * branches keep the source's size or the smaller size the blur returns.
     */
    public Bitmap createBackground()
    {
        Bitmap background = null;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        boolean isGallery = PreferenceHelper.getBoolean(this.context, PreferenceHelper.PRF_IS_SET_GALLERY, false);
        boolean isBgColor = PreferenceHelper.getBoolean(this.context, PreferenceHelper.PRF_IS_SET_BGCOLOR, false);
        boolean isBackground = PreferenceHelper.getBoolean(this.context, PreferenceHelper.PRF_IS_SET_BACKGROUND, false);
        // The default 0 makes BlurHelper hand back the image unblurred and at its own size.
        int blurRadius = PreferenceHelper.getInt(this.context, PreferenceHelper.PRF_SET_FRAME_BLUR_RADIUS, 0);

        if (isGallery)
        {
            String selected_gallery_img_uri = PreferenceHelper.getString(this.context, PreferenceHelper.PRF_SELECTED_GALLERY_IMG_URI, "");
            Bitmap galleryImage = UriBitmapLoader.loadBitmap(Uri.parse(selected_gallery_img_uri));

            background = BlurHelper.blur(this.context, galleryImage, blurRadius);
        }
        else if (isBgColor)
        {
            background = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);

            // The stored value is a packed ARGB int; the default 0 gives a fully transparent fill.
            // This branch is never blurred.
            background.eraseColor(PreferenceHelper.getInt(this.context, PreferenceHelper.PRF_BACKGROUND_IMG_COLOR, 0));
        }
        else if (isBackground)
        {
            int bg_position = PreferenceHelper.getInt(this.context, PreferenceHelper.PRF_BACKGROUND_IMG_POSITION, 0);

            if (backgroundImageLoader != null)
            {
                Bitmap themeBitmap = backgroundImageLoader.getBackground(bg_position);

                background = BlurHelper.blur(this.context, themeBitmap, blurRadius);
            }
        }
        else
        {
            BitmapFactory.Options options = new BitmapFactory.Options();

            // Decodes at one eighth of the width and height, 1/64 of the pixels; e.g. a 1600x2400
            // resource decodes to 200x300.
            options.inSampleSize = 8;

            Bitmap raw_bg = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.bg, options);

            // Always radius 12 here; the saved blur radius preference does not apply to the
            // bundled image.
            background = BlurHelper.blur(this.context, raw_bg, 12);
        }

        return background;
    }

    /**
     * DST_IN keeps each background pixel only where the mask has alpha, scaled by that alpha, so
     * the result is the background in the mask's shape; the frame is then drawn normally over it.
     * Both overlays are stretched to the background's size, so the output always has the
     * background's dimensions. Returns null for a null background or when memory runs out.
     */
    public static Bitmap applyMask(Bitmap background, Bitmap photoMask, Bitmap frameImage)
    {
        Bitmap result = null;

        if (background != null)
        {
            try
            {
                int w = background.getWidth();
                int h = background.getHeight();

                result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

                // Scale the overlays to the background size.
                photoMask = Bitmap.createScaledBitmap(photoMask, w, h, true);
                frameImage = Bitmap.createScaledBitmap(frameImage, w, h, true);

                Canvas mCanvas = new Canvas(result);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                mCanvas.drawBitmap(background, 0, 0, null);
                mCanvas.drawBitmap(photoMask,   0, 0, paint);
                // Clears DST_IN so the frame is composited over the cut-out instead of masking it
                // again.
                paint.setXfermode(null);
                mCanvas.drawBitmap(frameImage, 0, 0, paint);

                paint.setStyle(Paint.Style.STROKE);
            }
            catch (OutOfMemoryError e)
            {
                e.printStackTrace();
                result = null;
            }
        }

        return result;
    }

    /**
     * Same cut-out as the three-argument version, with no frame drawn.
     */
    public static Bitmap applyMask(Bitmap background, Bitmap photoMask)
    {
        Bitmap result = null;

        if (background != null)
        {
            try
            {
                int w = background.getWidth();
                int h = background.getHeight();

                result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

                // Scale the mask to the background size.
                photoMask = Bitmap.createScaledBitmap(photoMask, w, h, true);

                Canvas mCanvas = new Canvas(result);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                mCanvas.drawBitmap(background, 0, 0, null);
                mCanvas.drawBitmap(photoMask,   0, 0, paint);
                paint.setXfermode(null);
            }
            catch (OutOfMemoryError e)
            {
                e.printStackTrace();
                result = null;
            }
        }

        return result;
    }
}
