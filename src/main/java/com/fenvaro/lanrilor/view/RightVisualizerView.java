/*
 * Draws the right-hand level meter: a bar bitmap clipped from the top so that only the part
 * matching level out of 15 steps shows. initDimensions fixes the measured size from the unscaled
 * resource plus padding. onSizeChanged empties the clip rectangle and loads the bitmap scaled to
 * this view's width and the parent height minus 30dp. onDraw then derives the clip top from the
 * level each frame. Unlike the left meter it has no enable switch, and setLevel uses invalidate.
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

public class RightVisualizerView extends View {
    private Bitmap bitmap;
    private int measuredWidth;
    private int measuredHeight;
    private int offsetX = 0;
    private int offsetY = 0;
    private byte level = 0;
    private PaintFlagsDrawFilter drawFilter;
    private RectF clipBounds;

    public RightVisualizerView(Context context) {
        super(context);
        this.clipBounds = new RectF();
    }

    /**
     * Only this constructor runs initDimensions; the other two leave the measured size at 0 and
     * drawFilter null.
     */
    public RightVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.clipBounds = new RectF();
        this.initDimensions();
    }

    public RightVisualizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.clipBounds = new RectF();
    }

    private void loadBitmap() {
        this.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kjhhsdfh2);
        // Height comes from the parent view minus 30dp, so the view must sit inside a ViewGroup.
        int barHeight = ((ViewGroup) getParent()).getHeight() - DensityUtils.dpToPx(getContext(), 30);
        this.bitmap = Bitmap.createScaledBitmap(this.bitmap, getWidth(), barHeight, true);
        // Width is scaled to getWidth, so offsetX is 0; offsetY centres the bar inside the padded
        // height.
        this.offsetX = (getWidth() - this.bitmap.getWidth()) / 2;
        this.offsetY = (((getHeight() - getPaddingBottom()) - getPaddingTop()) - this.bitmap.getHeight()) / 2 + getPaddingTop();
    }

    /**
     * The decoded bitmap is used only for its dimensions and is recycled right after.
     */
    public void initDimensions() {
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.kjhhsdfh2);
        measuredHeight = bitmap.getHeight() + this.getPaddingTop() + this.getPaddingBottom();
        measuredWidth = bitmap.getWidth() + this.getPaddingRight() + this.getPaddingLeft();
        bitmap.recycle();
    }

    /**
     * invalidate must be called on the UI thread, unlike postInvalidate in the left meter.
     */
    public void setLevel(byte level) {
        this.level = level;
        this.invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // bitmap is null until the first onSizeChanged, so nothing is drawn before layout.
        if (this.bitmap != null) {
            // the bar is split into 15 steps; only the part above the current step is clipped away
            this.clipBounds.top = this.getPaddingTop() + (15 - this.level) * (this.getHeight() / 15) + 6;
            // With height 450 and no top padding, height/15 is 30; level 10 gives top 5*30+6 =
            // 156, so the bottom 294 px of the bar show, and level 0 gives 456, past the bottom.
            canvas.save();
            canvas.clipRect(this.clipBounds);
            canvas.setDrawFilter(this.drawFilter);
            canvas.drawBitmap(this.bitmap, this.offsetX, this.offsetY, null);
            canvas.restore();
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reports the fixed size from initDimensions regardless of the specs passed in.
        this.setMeasuredDimension(measuredWidth, measuredHeight);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.clipBounds.left = 0;
        // Top equals bottom here, an empty clip, until onDraw sets the top from the level.
        this.clipBounds.bottom = this.clipBounds.top = h;
        this.clipBounds.right = w;
        this.loadBitmap();
    }
}
