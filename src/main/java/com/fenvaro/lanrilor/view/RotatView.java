package com.fenvaro.lanrilor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import lanrilor.volume.booster.R;

/**
 * The boost knob. Its degree is measured clockwise from the bottom, as ArcProgressView sweeps,
 * and setArc(a) bounds it to a..(360 - a). Dragging turns it by the finger's angle; disabled, it
 * ignores touch and is drawn grey and faded.
 */
public class RotatView extends View {

    public interface OnChangeListener {
        void onDegreeChanged(float dataDegree);

        void onDegreeReleased(float dataDegree);
    }

    private final Bitmap knob;
    private final Paint paint;
    private final RectF bounds = new RectF();
    private final ColorMatrixColorFilter greyFilter;
    private float degree;
    private float minDegree = 0f;
    private float maxDegree = 360f;
    /**
     * The finger's angle at the last touch event of a drag.
     */
    private float lastTouchAngle;
    private OnChangeListener listener;

    public RotatView(Context context) {
        this(context, null);
    }

    public RotatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        knob = BitmapFactory.decodeResource(getResources(), R.drawable.knob);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        greyFilter = new ColorMatrixColorFilter(matrix);
    }

    public void setArc(float arc) {
        minDegree = arc;
        maxDegree = 360f - arc;
        setDegree(degree);
    }

    public void setDegree(float degree) {
        this.degree = Math.max(minDegree, Math.min(maxDegree, degree));
        invalidate();
    }

    public float getDegree() {
        return degree;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    /**
     * Angle of a point around the centre, clockwise from the bottom, 0..360.
     */
    private float angleOf(float x, float y) {
        double a = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f)) - 90;
        return (float) ((a + 360) % 360);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float angle = angleOf(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchAngle = angle;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The shortest turn between the two touch angles, so crossing 0/360 is a small step.
                float delta = angle - lastTouchAngle;
                if (delta > 180) {
                    delta -= 360;
                } else if (delta < -180) {
                    delta += 360;
                }
                lastTouchAngle = angle;
                float old = degree;
                setDegree(degree + delta);
                if (degree != old && listener != null) {
                    listener.onDegreeChanged(degree);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onDegreeReleased(degree);
                }
                return true;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        bounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        paint.setColorFilter(isEnabled() ? null : greyFilter);
        paint.setAlpha(isEnabled() ? 255 : 110);
        canvas.save();
        // knob.png's mark points up; turned by 180 it points at degree 0, the bottom, where the
        // arc starts.
        canvas.rotate(degree + 180, cx, cy);
        canvas.drawBitmap(knob, null, bounds, paint);
        canvas.restore();
    }
}
