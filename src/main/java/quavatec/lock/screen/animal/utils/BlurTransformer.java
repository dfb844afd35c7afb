/*
 * Gaussian-blurs bitmaps with RenderScript's ScriptIntrinsicBlur, resizing them first when scale
 * is positive. Callers get an instance from create, adjust radius and scale through the chaining
 * setters, then either call blur on a worker thread or call a blurInto overload on the UI thread.
 * blurInto runs the same blur inside an AsyncTask and posts the result into an ImageView. Settings
 * live on the instance, and the inner tasks read them when they run.
 */
package quavatec.lock.screen.animal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class BlurTransformer
{
    public static final int MIN_RADIUS = 0;
    /**
     * The blur intrinsic accepts radii up to 25; the annotation on setRadius only informs lint and
     * does not clamp the value.
     */
    public static final int MAX_RADIUS = 25;
    public static final int MIN_SCALE = 0;
    public static final int MAX_SCALE = 800;

    private float scale;
    private int radius;
    private Context context;

    /**
     * New instances start at radius 25 and scale 800.
     */
    private BlurTransformer(Context context)
    {
        this.context = context;
        setRadius(MAX_RADIUS);
        setScale(MAX_SCALE);
    }

    public static BlurTransformer create(Context context)
    {
        return new BlurTransformer(context);
    }

    @WorkerThread
    public Bitmap blurResource(int resId)
    {
        return blur(BitmapFactory.decodeResource(this.context.getResources(), resId));
    }

    @WorkerThread
    public Bitmap blurDrawable(Drawable drawable)
    {
        return blur(((BitmapDrawable) drawable).getBitmap());
    }

    /**
     * A RenderScript context is created and destroyed on every call. With a positive scale the
     * source is resized first, so the output has the resized dimensions rather than the source's.
     */
    @WorkerThread
    public Bitmap blur(Bitmap source)
    {
        RenderScript script = RenderScript.create(this.context);

        Bitmap input = getScale() > 0 ? scale(source) : source;

        final Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);

        final Allocation inputAllocation = Allocation.createFromBitmap(script, input, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_GRAPHICS_TEXTURE);

        final Allocation outputAllocation = Allocation.createFromBitmap(script, output);

        final ScriptIntrinsicBlur instance = ScriptIntrinsicBlur.create(script, inputAllocation.getElement());

        instance.setRadius(getRadius());
        instance.setInput(inputAllocation);
        instance.forEach(outputAllocation);

        // Copies the blurred pixels from the allocation back into the bitmap that is returned.
        outputAllocation.copyTo(output);
        script.destroy();

        return output;
    }

    @UiThread
    public void blurInto(Drawable drawable, ImageView view)
    {
        // Only a BitmapDrawable is accepted; any other Drawable type fails the cast before the
        // task starts.
        new BitmapBlurTask(view).execute(((BitmapDrawable) drawable).getBitmap());
    }

    @UiThread
    public void blurInto(Bitmap bmp, ImageView view)
    {
        new BitmapBlurTask(view).execute(bmp);
    }

    @UiThread
    public void blurInto(int resId, ImageView view)
    {
        new ResourceBlurTask(view).execute(resId);
    }

    @WorkerThread
    public Bitmap scaleResource(int resId)
    {
        return scale(BitmapFactory.decodeResource(this.context.getResources(), resId));
    }

    /**
     * Fits the source into a square of side scale, keeping its aspect ratio, so the longer side
     * becomes scale px: with scale 800, 1000x2000 becomes 400x800 and 200x100 is enlarged to
     * 800x400.
     */
    @WorkerThread
    public Bitmap scale(Bitmap source)
    {
        // getScale returns a float, so this is floating-point division.
        float scaleX = getScale() / source.getWidth();
        float scaleY = getScale() / source.getHeight();
        float scaleXY = Math.min(scaleX, scaleY);

        int nWidth = Math.round(source.getWidth() * scaleXY);
        int nHeight = Math.round(source.getHeight() * scaleXY);

        return Bitmap.createScaledBitmap(source, nWidth, nHeight, true);
    }

    public int getRadius()
    {
        return this.radius;
    }

    public BlurTransformer setRadius(@IntRange(from = MIN_RADIUS, to = MAX_RADIUS) int radius)
    {
        this.radius = radius;

        return this;
    }

    public float getScale()
    {
        return this.scale;
    }

    public BlurTransformer setScale(@FloatRange(from = MIN_SCALE, to = MAX_SCALE) float scale)
    {
        this.scale = scale;

        return this;
    }

    /**
     * Non-static inner class: each task holds its BlurTransformer, so doInBackground blurs with
     * that instance's radius and scale.
     */
    abstract class BaseBlurTask<T> extends AsyncTask<T, Void, Bitmap>
    {
        /**
         * The weak reference lets the ImageView be collected while the blur runs; if it is gone,
         * or the result is null, nothing is shown.
         */
        private final WeakReference<ImageView> imageViewRef;

        public BaseBlurTask(ImageView view)
        {
            this.imageViewRef = new WeakReference<>(view);
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            this.showBitmap(result);
        }

        protected void showBitmap(Bitmap bmp)
        {
            if (imageViewRef != null && bmp != null)
            {
                ImageView view = imageViewRef.get();

                if (view != null)
                {
                    view.setImageBitmap(bmp);
                }
            }
        }
    }

    class BitmapBlurTask extends BaseBlurTask<Bitmap>
    {
        public BitmapBlurTask(ImageView view)
        {
            super(view);
        }

        protected Bitmap blurBitmaps(Bitmap... bmps)
        {
            // Only the first bitmap passed to execute is blurred; any others are ignored.
            return blur(bmps[0]);
        }

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps)
        {
            return this.blurBitmaps(bitmaps);
        }
    }

    class ResourceBlurTask extends BaseBlurTask<Integer>
    {
        public ResourceBlurTask(ImageView view)
        {
            super(view);
        }

        protected Bitmap blurResources(Integer... resIds)
        {
            // Only the first resource id is used.
            return blurResource(resIds[0]);
        }

        @Override
        protected Bitmap doInBackground(Integer... integers)
        {
            return this.blurResources(integers);
        }
    }
}
