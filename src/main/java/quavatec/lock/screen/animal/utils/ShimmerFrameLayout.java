package quavatec.lock.screen.animal.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that, once started, sweeps a light band across what its children draw, left to
 * right, over and over.
 */
public class ShimmerFrameLayout extends FrameLayout
{
    private final Paint bandPaint = new Paint();
    private final Matrix bandMatrix = new Matrix();
    private ValueAnimator animator;
    private float progress;

    public ShimmerFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // SRC_ATOP lights only the pixels the children drew, not the empty space around them.
        bandPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Starts the sweep; a second call changes nothing. It stops when the view is detached.
     */
    public void startShimmer()
    {
        if (animator != null)
        {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The band is a third of the width wide, white in the middle and clear at both edges.
        bandPaint.setShader(new LinearGradient(0, 0, w / 3f, 0,
                new int[]{Color.TRANSPARENT, Color.WHITE, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        if (animator == null || bandPaint.getShader() == null)
        {
            super.dispatchDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        // The band enters fully left of the view and leaves fully right of it.
        float bandWidth = getWidth() / 3f;
        bandMatrix.setTranslate(-bandWidth + progress * (getWidth() + bandWidth), 0);
        bandPaint.getShader().setLocalMatrix(bandMatrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), bandPaint);
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (animator != null)
        {
            animator.cancel();
        }
    }
}
