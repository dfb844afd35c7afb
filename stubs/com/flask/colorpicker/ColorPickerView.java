/* Stand-in for the colour picker library, which no registry serves: a small working colour wheel. */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of colour dots in rings: the angle gives the hue, the ring the saturation. A touch
 * selects the dot under the finger, which a ring marks.
 */
public class ColorPickerView extends View {

    /** FLOWER, dots that grow toward the rim, is the only wheel drawn here. */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Hue and saturation of the selection, and the lightness the wheel is drawn at. */
    private final float[] hsv = {0f, 0f, 1f};
    private int selectedColor = Color.WHITE;
    private int density = 10;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    /** Selects the given colour; the wheel keeps its lightness. */
    public void setColor(int color) {
        float lightness = hsv[2];
        Color.colorToHSV(color, hsv);
        hsv[2] = lightness;
        selectedColor = color;
        invalidate();
    }

    /** Sets the number of rings, the centre dot included. */
    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    /** Draws the wheel at the given lightness (0 to 1) and applies it to the selection. */
    public void setLightness(float lightness) {
        hsv[2] = lightness;
        selectedColor = Color.HSVToColor(hsv);
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    /** The distance between two rings. */
    private float ringStep() {
        return Math.min(getWidth(), getHeight()) / 2f / (density - 0.5f);
    }

    /** Ring n holds 6n dots (the centre one dot), dot i of them at the angle 360 * i / count. */
    private static int dotCount(int ring) {
        return Math.max(1, ring * 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = ringStep();
        float[] dot = {0f, 0f, hsv[2]};
        paint.setStyle(Paint.Style.FILL);
        for (int ring = 0; ring < density; ring++) {
            dot[1] = ring / (density - 1f);
            for (int i = 0, count = dotCount(ring); i < count; i++) {
                dot[0] = 360f * i / count;
                paint.setColor(Color.HSVToColor(dot));
                drawAt(canvas, dot[0], ring * step, step * (0.2f + 0.3f * dot[1]));
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(step / 8f);
        paint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        drawAt(canvas, hsv[0], hsv[1] * (density - 1) * step, step * 0.6f);
    }

    /** Draws a circle of the given radius at the given angle (degrees) and distance from the centre. */
    private void drawAt(Canvas canvas, float degrees, float distance, float radius) {
        double angle = Math.toRadians(degrees);
        canvas.drawCircle(getWidth() / 2f + distance * (float) Math.cos(angle),
                getHeight() / 2f - distance * (float) Math.sin(angle), radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = getHeight() / 2f - event.getY();
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / ringStep()));
        int count = dotCount(ring);
        double degrees = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        hsv[0] = 360f * (Math.round(degrees * count / 360) % count) / count;
        hsv[1] = ring / (density - 1f);
        selectedColor = Color.HSVToColor(hsv);
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorSelected(selectedColor);
        }
        return true;
    }
}
