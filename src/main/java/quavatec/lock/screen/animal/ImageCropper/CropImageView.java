/*
 * Keeps the crop window in bitmap pixels. Each onDraw fits the bitmap centred in the view and
 * stores the scale and offsets it used, then maps the window to view space, dims the image around
 * it and draws the guidelines and the border. onTouchEvent maps touches back to bitmap pixels
 * through those stored values and picks a mode on the first touch: resize from a corner, move from
 * inside, or pinch when a second finger lands. Resize and pinch go through setWindowIfFits, and
 * getCroppedImage cuts the window's pixels straight from the bitmap.
 */
package quavatec.lock.screen.animal.ImageCropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the view under a crop window over the dimmed image. Dragging inside
 * the window moves it, dragging a corner resizes it, and with multi-touch on a two-finger pinch
 * resizes it too. The window is kept in bitmap pixels, so the crop does not depend on the view size.
 */
public class CropImageView extends View {

    /** Whether the 3x3 guidelines are drawn inside the crop window. */
    public enum Guidelines { OFF, ON }

    /**
     * Gesture modes: set on ACTION_DOWN or ACTION_POINTER_DOWN and cleared when any finger lifts
     * or the gesture is cancelled.
     */
    private static final int NONE = 0, MOVE = 1, RESIZE = 2, PINCH = 3;

    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private Bitmap bitmap;
    private final RectF window = new RectF();
    /**
     * A copy of the window taken when the pinch starts, so each move scales from the start instead
     * of compounding factors.
     */
    private final RectF startWindow = new RectF();
    private Guidelines guidelines = Guidelines.OFF;
    private int aspectX = 1, aspectY = 1;
    private boolean fixedAspectRatio, multiTouch = true;

    private int mode = NONE;
    /**
     * onDraw writes scale and the offsets and onTouchEvent reads them. anchor is the corner
     * opposite the grabbed one, and startDistance is the finger spacing when the pinch began.
     */
    private float scale = 1, offsetX, offsetY, lastX, lastY, anchorX, anchorY, startDistance;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        dimPaint.setColor(0xAA000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        guidePaint.setColor(0x99FFFFFF);
        guidePaint.setStrokeWidth(density);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** Set the ratio and setFixedAspectRatio before setImageBitmap, which places the window. */
    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    public void setMultiTouchEnabled(boolean multiTouch) {
        this.multiTouch = multiTouch;
    }

    /** Shows bitmap with the window centred on it at 80% of the largest size it may take. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Example with a 1000x800 bitmap: not fixed gives an 800x640 window at (100,80). Fixed 1:2
        // gives h = 2000 > 800, so h = 800 and w = 400, scaled to 320x640 at (340,80).
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (fixedAspectRatio) {
            h = w * aspectY / aspectX;
            if (h > bitmap.getHeight()) {
                h = bitmap.getHeight();
                w = h * aspectX / aspectY;
            }
        }
        w *= 0.8f;
        h *= 0.8f;
        float left = (bitmap.getWidth() - w) / 2, top = (bitmap.getHeight() - h) / 2;
        window.set(left, top, left + w, top + h);
        invalidate();
    }

    /** The part of the bitmap under the crop window. */
    public Bitmap getCroppedImage() {
        // Rounds to whole pixels, clamps left and top at 0, and keeps the size within what is left
        // of the bitmap. For example, left 99.6 and width 800.4 become left 100 and width min(900,
        // 800) = 800.
        int left = Math.max(0, Math.round(window.left)), top = Math.max(0, Math.round(window.top));
        int width = Math.min(bitmap.getWidth() - left, Math.max(1, Math.round(window.width())));
        int height = Math.min(bitmap.getHeight() - top, Math.max(1, Math.round(window.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Fits the whole bitmap. A 1000x800 bitmap in a 1080x1500 view gives scale min(1.08,
        // 1.875) = 1.08, offsetX 0 and offsetY (1500 - 864) / 2 = 318.
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
        RectF image = new RectF(offsetX, offsetY, offsetX + bitmap.getWidth() * scale, offsetY + bitmap.getHeight() * scale);
        RectF r = new RectF(offsetX + window.left * scale, offsetY + window.top * scale,
                offsetX + window.right * scale, offsetY + window.bottom * scale);
        canvas.drawBitmap(bitmap, null, image, null);
        // The top and bottom strips span the image's full width; the side strips cover only the
        // window's height, so no area is dimmed twice.
        canvas.drawRect(image.left, image.top, image.right, r.top, dimPaint);
        canvas.drawRect(image.left, r.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, r.top, r.left, r.bottom, dimPaint);
        canvas.drawRect(r.right, r.top, image.right, r.bottom, dimPaint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = r.left + r.width() * i / 3, y = r.top + r.height() * i / 3;
                canvas.drawLine(x, r.top, x, r.bottom, guidePaint);
                canvas.drawLine(r.left, y, r.right, y, guidePaint);
            }
        }
        canvas.drawRect(r, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // scale is 0 when the last draw found the view with zero width or height, and dividing by
        // it would give infinite coordinates.
        if (bitmap == null || scale <= 0) {
            return false;
        }
        // touch positions in bitmap pixels
        float x = (event.getX() - offsetX) / scale, y = (event.getY() - offsetY) / scale;
        // 24dp expressed in bitmap pixels, used both as the grab radius for corners and as the
        // smallest window size. With density 3 and scale 0.5 it comes to 144 pixels.
        float touchSlop = 24 * density / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                // All four corners are tested and a later match overwrites an earlier one. The
                // anchor is the diagonal opposite corner and stays put while resizing.
                for (float cx : new float[]{window.left, window.right}) {
                    for (float cy : new float[]{window.top, window.bottom}) {
                        if (Math.abs(x - cx) < touchSlop && Math.abs(y - cy) < touchSlop) {
                            mode = RESIZE;
                            anchorX = cx == window.left ? window.right : window.left;
                            anchorY = cy == window.top ? window.bottom : window.top;
                        }
                    }
                }
                // A touch outside the window and away from its corners leaves the mode NONE, so
                // the moves that follow do nothing.
                if (mode == NONE && window.contains(x, y)) {
                    mode = MOVE;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch needs exactly two pointers and replaces any move or resize in progress.
                if (multiTouch && event.getPointerCount() == 2) {
                    mode = PINCH;
                    startDistance = distance(event);
                    startWindow.set(window);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // Clamps the step so the window stays on the bitmap: with left at 10 and a
                    // drag of -30, dx is -10. lastX still takes the raw finger position.
                    float dx = Math.max(-window.left, Math.min(x - lastX, bitmap.getWidth() - window.right));
                    float dy = Math.max(-window.top, Math.min(y - lastY, bitmap.getHeight() - window.bottom));
                    window.offset(dx, dy);
                    lastX = x;
                    lastY = y;
                } else if (mode == RESIZE) {
                    // Sizes are distances from the anchor, so dragging past it flips the window to
                    // the other side. With a fixed 16:9 ratio, w 300 and h 300 give w = max(300,
                    // 533.3) and h = 300.
                    float w = Math.abs(x - anchorX), h = Math.abs(y - anchorY);
                    if (fixedAspectRatio) {
                        w = Math.max(w, h * aspectX / aspectY);
                        h = w * aspectY / aspectX;
                    }
                    float left = x < anchorX ? anchorX - w : anchorX, top = y < anchorY ? anchorY - h : anchorY;
                    setWindowIfFits(new RectF(left, top, left + w, top + h), touchSlop);
                } else if (mode == PINCH && event.getPointerCount() >= 2 && startDistance > 0) {
                    float factor = distance(event) / startDistance;
                    // Scales the starting window about its centre by the change in finger spacing,
                    // so its ratio is kept.
                    float hw = startWindow.width() * factor / 2, hh = startWindow.height() * factor / 2;
                    float cx = startWindow.centerX(), cy = startWindow.centerY();
                    setWindowIfFits(new RectF(cx - hw, cy - hh, cx + hw, cy + hh), touchSlop);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Lifting either finger ends the pinch, and the finger left down does nothing until a
            // new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                return true;
            default:
                return true;
        }
    }

    /** Takes r as the window when it lies on the bitmap and is larger than minSize each way. */
    private void setWindowIfFits(RectF r, float minSize) {
        // A rejected rectangle leaves the last accepted window in place, so a resize pushed past
        // an edge or below the size limit stops where it was instead of being clamped.
        if (r.left >= 0 && r.top >= 0 && r.right <= bitmap.getWidth() && r.bottom <= bitmap.getHeight()
                && r.width() >= minSize && r.height() >= minSize) {
            window.set(r);
        }
    }

    private static float distance(MotionEvent event) {
        // The distance between pointers 0 and 1 in view pixels; only the ratio of two such
        // distances is used, so the units cancel.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
