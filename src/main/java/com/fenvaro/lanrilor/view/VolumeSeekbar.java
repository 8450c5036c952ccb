/*
 * Maps a vertical touch position to a progress of 0..100 and draws it as a rounded track, a filled
 * part and a thumb. progressAt and onDraw share one geometry: the thumb radius is a quarter of the
 * width, and progress runs over the span from r to height - r, with 0 at the bottom. The listener
 * also hears the view's height whenever its size changes.
 */
package com.fenvaro.lanrilor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical seekbar from 0 (bottom) to 100 (top). setProgress does not call the listener; a drag
 * reports each new value and lifting reports the end. Disabled, it ignores touch and is grey.
 */
public class VolumeSeekbar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);

        void onStopTrackingTouch(VolumeSeekbar volumeSeekbar);

        void onHeightChanged(int height);
    }

    /**
     * The upper bound that setProgress, progressAt and onDraw all scale by.
     */
    private static final int MAX = 100;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private OnProgressChangedListener listener;

    public VolumeSeekbar(Context context) {
        this(context, null);
    }

    public VolumeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the track colour is fixed here; the progress and thumb colours are chosen per draw
        // from the enabled state.
        trackPaint.setColor(Color.parseColor("#424242"));
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    /**
     * Radius of the thumb; the track runs between the two thumb centres at the ends.
     */
    private float thumbRadius() {
        return getWidth() / 4f;
    }

    private int progressAt(float y) {
        float top = thumbRadius();
        float length = getHeight() - 2 * top;
        // When the height is at most half the width, no span is left; keeping the current progress
        // avoids dividing by zero or a negative length.
        if (length <= 0) {
            return progress;
        }
        // Worked example: width 40 and height 240 give r = 10 and length 220. A touch at y = 120
        // gives (240 - 10 - 120) × 100 / 220 = 50; y = 230 gives 0. Touches beyond the span are
        // clamped below.
        int p = Math.round((getHeight() - top - y) * MAX / length);
        return Math.max(0, Math.min(MAX, p));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            // DOWN is handled like MOVE, so a tap jumps straight to the touched value.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int p = progressAt(event.getY());
                // The listener is told only when the value really changes, so a drag within one
                // step sends nothing.
                if (p != progress) {
                    setProgress(p);
                    if (listener != null) {
                        listener.onProgressChanged(p);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The height is reported only if a listener was set before layout changed the size.
        if (listener != null) {
            listener.onHeightChanged(h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = thumbRadius();
        float cx = getWidth() / 2f;
        float half = getWidth() / 8f;
        float bottom = getHeight() - r;
        // This is the inverse of progressAt. With height 240, r = 10 and progress 50, y = 230 -
        // 220 × 50 / 100 = 120.
        float y = bottom - (getHeight() - 2 * r) * progress / MAX;
        int color = isEnabled() ? Color.parseColor("#ff9800") : Color.parseColor("#757575");
        progressPaint.setColor(color);
        thumbPaint.setColor(isEnabled() ? Color.WHITE : Color.parseColor("#9e9e9e"));
        rect.set(cx - half, r, cx + half, bottom);
        // The corner radius equal to the half width rounds the ends of the bar.
        canvas.drawRoundRect(rect, half, half, trackPaint);
        rect.set(cx - half, y, cx + half, bottom);
        // The filled part runs from the thumb centre down to the bottom, so progress 0 leaves only
        // the track visible.
        canvas.drawRoundRect(rect, half, half, progressPaint);
        canvas.drawCircle(cx, y, r, thumbPaint);
    }
}
