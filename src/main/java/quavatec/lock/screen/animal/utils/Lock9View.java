package quavatec.lock.screen.animal.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

/**
 * A 3x3 pattern pad. The nodes are numbered 1 to 9 row by row; on release the callback gets the
 * nodes dragged through, in order, e.g. "1235" (an empty string when no node was hit). Subclasses
 * change only how a node is drawn.
 */
public class Lock9View extends View
{
    public interface PatternCallback
    {
        void onPatternEntered(String pattern);
    }

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] nodeX = new float[9];
    private final float[] nodeY = new float[9];
    private final boolean[] inPattern = new boolean[9];
    private final StringBuilder pattern = new StringBuilder();
    private float nodeRadius;
    private float fingerX, fingerY;
    private PatternCallback callBack;

    public Lock9View(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setCallBack(PatternCallback callBack)
    {
        this.callBack = callBack;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid is a centred square of three cells a side; a node takes half its cell.
        float cell = Math.min(w, h) / 3f;
        for (int i = 0; i < 9; i++)
        {
            nodeX[i] = (w - 3 * cell) / 2 + cell * (i % 3 + 0.5f);
            nodeY[i] = (h - 3 * cell) / 2 + cell * (i / 3 + 0.5f);
        }
        nodeRadius = cell / 4;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // The lock screen turns its pager's swiping off in this view's click listener, so
                // the click is performed as the drag begins.
                performClick();
                clearPattern();
                // falls through: the touch point may already be on a node
            case MotionEvent.ACTION_MOVE:
                fingerX = event.getX();
                fingerY = event.getY();
                for (int i = 0; i < 9; i++)
                {
                    if (!inPattern[i] && Math.hypot(fingerX - nodeX[i], fingerY - nodeY[i]) < nodeRadius * 1.5f)
                    {
                        inPattern[i] = true;
                        pattern.append(i + 1);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                String entered = pattern.toString();
                clearPattern();
                if (callBack != null)
                {
                    callBack.onPatternEntered(entered);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
        }
        invalidate();
        return true;
    }

    private void clearPattern()
    {
        pattern.setLength(0);
        Arrays.fill(inPattern, false);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The lines join the nodes in order and run on from the last one to the finger.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(nodeRadius / 5);
        paint.setColor(0x99FFFFFF);
        for (int i = 0; i < pattern.length(); i++)
        {
            int from = pattern.charAt(i) - '1';
            float toX = fingerX, toY = fingerY;
            if (i + 1 < pattern.length())
            {
                toX = nodeX[pattern.charAt(i + 1) - '1'];
                toY = nodeY[pattern.charAt(i + 1) - '1'];
            }
            canvas.drawLine(nodeX[from], nodeY[from], toX, toY, paint);
        }
        for (int i = 0; i < 9; i++)
        {
            drawNode(canvas, nodeX[i], nodeY[i], nodeRadius, inPattern[i]);
        }
    }

    /**
     * Draws one node: a white ring, with a filled centre while the node is in the pattern.
     */
    protected void drawNode(Canvas canvas, float x, float y, float radius, boolean selected)
    {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 8);
        canvas.drawCircle(x, y, radius, paint);
        if (selected)
        {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, radius / 2, paint);
        }
    }
}
