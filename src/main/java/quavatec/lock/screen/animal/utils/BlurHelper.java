/*
 * Blurs a bitmap when the radius is positive; otherwise returns the same instance unchanged.
 */
package quavatec.lock.screen.animal.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurHelper
{

    public static Bitmap blur(Context context, Bitmap img, int radius)
    {
        Bitmap blur = img;

        if (radius > 0)
        {
            // The output is resized so its longer side is 200 px, e.g. 1000x2000 becomes 100x200.
            blur = BlurTransformer.create(context)
                    .setScale(200)
                    .setRadius(radius)
                    .blur(img);
        }

        return blur;
    }
}
