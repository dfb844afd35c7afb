package quavatec.lock.screen.animal.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The pattern pad of Lock9View drawn as round buttons.
 */
public class Button9LockView extends Lock9View
{
    /**
     * The pattern callback under the name the button pattern screens use.
     */
    public interface ButtonPatternCallback extends PatternCallback
    {
    }

    public Button9LockView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * A filled disc, brighter while the node is in the pattern.
     */
    @Override
    protected void drawNode(Canvas canvas, float x, float y, float radius, boolean selected)
    {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(selected ? 0xEEFFFFFF : 0x66FFFFFF);
        canvas.drawCircle(x, y, radius, paint);
    }
}
