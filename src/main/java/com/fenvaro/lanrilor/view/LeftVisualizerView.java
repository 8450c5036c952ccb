/*
 * Shows a vertical level meter by drawing a bar bitmap with the part above the current level
 * clipped away, in 15 steps. initDimensions measures the unscaled resource plus padding, which
 * onMeasure then reports as the fixed size. onSizeChanged resets the clip rectangle and loads the
 * bitmap scaled to the view width and the parent height minus 30dp. onDraw recomputes the clip top
 * from the level on every frame, and disabling the visualizer draws it as level 0.
 */
package com.fenvaro.lanrilor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import common.util.DensityUtils;

import lanrilor.volume.booster.R;

public class LeftVisualizerView extends View {
    private PaintFlagsDrawFilter drawFilter;
    private Bitmap bitmap;
    private byte level;
    private RectF clipBounds;
    private int offsetX = 0;
    private int offsetY = 0;
    private boolean visualizerEnabled = true;
    private int measuredHeight;
    private int measuredWidth;

    public LeftVisualizerView(Context context) {
        super(context);
        this.clipBounds = new RectF();
    }

    /**
     * Only this constructor calls initDimensions; with the other two, the measured sizes stay 0
     * and drawFilter stays null.
     */
    public LeftVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.clipBounds = new RectF();
        this.initDimensions();
    }

    public LeftVisualizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.clipBounds = new RectF();
    }

    private void drawLevel(Canvas canvas, byte level) {
        // When the visualizer is disabled the stored level is kept but drawn as 0.
        byte shownLevel = visualizerEnabled ? level : 0;
        // bitmap stays null until the first onSizeChanged, so nothing is drawn before layout.
        if (this.bitmap != null) {
            // the bar is split into 15 steps; only the part above the current step is clipped away
            clipBounds.top = getPaddingTop() + (15 - shownLevel) * (getHeight() / 15) + 6;
            // With height 300 and no top padding, height/15 is 20. Level 5 gives top 206, level 15
            // gives top 6, and level 0 gives top 306, beyond the clip bottom of 300, so nothing
            // shows.
            canvas.save();
            canvas.clipRect(clipBounds.left, clipBounds.top, clipBounds.right, clipBounds.bottom);
            canvas.setDrawFilter(drawFilter);
            canvas.drawBitmap(this.bitmap, offsetX, offsetY, null);
            canvas.restore();
        }
    }

    private void loadBitmap() {
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kjhhsdfh);
        // The bar height follows the parent's height, not this view's, minus 30dp; this needs the
        // view to be attached to a ViewGroup parent.
        int height = ((ViewGroup) this.getParent()).getHeight() - DensityUtils.dpToPx(getContext(), 30);
        bitmap = Bitmap.createScaledBitmap(bitmap, getWidth(), height, true);
        // Because the bitmap is scaled to getWidth, offsetX comes out 0. offsetY centres the bar
        // in the padded height and is negative when the bar is taller than that space.
        offsetX = (getWidth() - bitmap.getWidth()) / 2;
        offsetY = (((getHeight() - getPaddingBottom()) - getPaddingTop()) - bitmap.getHeight()) / 2 + getPaddingTop();
    }

    /**
     * Decodes the resource only to read its size, adds padding for onMeasure, then recycles the
     * temporary bitmap.
     */
    public void initDimensions() {
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.kjhhsdfh);
        measuredHeight = bitmap1.getHeight() + getPaddingTop() + getPaddingBottom();
        measuredWidth = bitmap1.getWidth() + getPaddingRight() + getPaddingLeft();
        bitmap1.recycle();
    }

    /**
     * postInvalidate lets the level be set from a thread other than the UI thread.
     */
    public void setLevel(byte level) {
        this.level = level;
        this.postInvalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawLevel(canvas, level);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the measure specs asked for with the fixed size from initDimensions.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipBounds.left = 0;
        // Top starts equal to bottom, an empty clip, until onDraw sets the real top.
        clipBounds.bottom = clipBounds.top = h;
        clipBounds.right = w;
        loadBitmap();
    }

    public void setVisualizerEnable(boolean enable) {
        visualizerEnabled = enable;
    }
}
