/*
 * Draws a vertical equalizer slider whose thumb height maps to a whole dB value, with a track
 * image behind it and a highlight image shown below the thumb. Touch events only record a drag
 * delta and flags; onDraw applies the delta, clamps the thumb, recomputes the dB value and, unless
 * skipFrame is set, reports it to the listener clamped to -15..+15. setDBValue jumps the thumb,
 * while setCurrentDBValue runs a 50-frame eased animation that onDraw drives. onSizeChanged sets
 * the track height, scale and bitmaps that all of this depends on.
 */
package com.fenvaro.eqlibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 *  @ClassName: EqulizerSeekBar
 *  @Description: 均衡器滑块
 */

public class EqulizerSeekBar extends View {

    /**
     * Only top moves; it is the thumb's centre line. Left, right and bottom are fixed to the full
     * width and view height in onSizeChanged, so clipping the highlight to this rect shows it only
     * from the thumb down.
     */
    private RectF thumbRect = new RectF();

    private int trackHeight;

    private float lastTouchY;

    /**
     * Movement since the previous move event, added once in onDraw and then zeroed; a second move
     * before a draw replaces it instead of adding to it.
     */
    private float dragDelta = 0;
    /**
     * Set by each touch event and cleared after every draw, so the listener sees true only on the
     * draw following an event.
     */
    private boolean touchDown = false;
    private boolean released = false;
    /**
     * Sent to the listener as userValue; programmatic moves, animation steps and measuring set it
     * false, and it returns to true after each report.
     */
    private boolean needsUpdate = true;
    private Bitmap trackBitmap = null;
    private Bitmap highlightBitmap = null;
    private Bitmap thumbBitmap = null;

    /**
     * Pixels per dB, trackHeight / 30; the initial 1 holds until onSizeChanged.
     */
    private float dbScale = 1;
    /**
     * Decoded in loadBitmaps as the highlight image; its height also sets the vertical scale of
     * the track image.
     */
    private int bitmapResId = app.eq.res.Drawables.dslkfjs;

    private boolean touching = false;
    private boolean enabled = true;

    private int dbValue;

    private boolean needsDraw = true;
    private Paint paint;
    public  float density;

    public EqulizerSeekBar(Context context, AttributeSet attrs) {
        super( context, attrs );
        density = context.getResources().getDisplayMetrics().density;
        init();
    }
    public EqulizerSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super( context, attrs, defStyle );
        density = context.getResources().getDisplayMetrics().density;
        init();
    }
    private void startAnimation() {
        animState = 2;
        animIndex = 0;
        stepAnimation();
    }
    /**
     * Sets up the label paint and thumb, and fills curve with DecelerateInterpolator values at
     * (i+1)/50, so curve[0] is about 0.04 and curve[49] about 1. enabled is still its initial true
     * here, so the normal thumb is chosen.
     */
    private void init() {
        needsDraw = true;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);
        paint.setTextSize(density * 25f);
        paint.setFakeBoldText(true);

        if(enabled)
            thumbBitmap = BitmapFactory.decodeResource( getResources(),app.eq.res.theme.ThemeDrawables.getThumbNormal());
        else
            thumbBitmap = BitmapFactory.decodeResource( getResources(),app.eq.res.theme.ThemeDrawables.getThumbDisabled() );

        // Initialize the animation setup
        Interpolator interpolator = new DecelerateInterpolator();

        float step = 1.0f / curve.length;

        for(int i = 0; i < curve.length; i++)
            curve[i] = interpolator.getInterpolation((i + 1) * step);
    }
    /**
     * Returns early on an unlaid-out view, keeping earlier bitmaps. Otherwise it reloads the thumb
     * for the enabled flag, stretches both images vertically, centres them horizontally and sets
     * topOffset; failures are only printed.
     */
    private void loadBitmaps() {
        try {
            if (getWidth() <= 0 || getHeight() <= 0) {
                return;
            }

            thumbBitmap = BitmapFactory.decodeResource( getResources(), enabled?app.eq.res.theme.ThemeDrawables.getThumbNormal():app.eq.res.theme.ThemeDrawables.getThumbDisabled() );
            Bitmap sourceBitmap = BitmapFactory.decodeResource( getResources(), bitmapResId );
            Bitmap trackSourceBitmap = BitmapFactory.decodeResource(getResources(), app.eq.res.theme.ThemeDrawables.getTrackBackground());
            Matrix matrix = new Matrix();

            // For example trackHeight 300 and a 150-pixel highlight source give a factor of 2,
            // applied to both images with width unchanged.
            matrix.postScale(1, (trackHeight * 1.0f) / (sourceBitmap.getHeight() ));
            if(trackSourceBitmap != null) {
                trackBitmap = Bitmap.createBitmap(trackSourceBitmap, 0, 0, trackSourceBitmap.getWidth(), trackSourceBitmap.getHeight(), matrix, false);
            }

            if(sourceBitmap != null) {
                highlightBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, false);
            }
            if(highlightBitmap != null ){
                bitmapX = (getWidth() - highlightBitmap.getWidth()) / 2;
            }
            topOffset = getPaddingTop();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Moves the thumb one step along the eased curve, or ends the animation
    private void stepAnimation() {
        // Entered once from setCurrentDBValue and then from each onDraw while animState is 2, so
        // every frame advances one of 50 steps; a 100-pixel move goes about 4 pixels in the first
        // frame and lands on target at the last.
        if (animIndex < curve.length) {
            needsUpdate = false;
            thumbRect.top = baseTop + dragOffset * curve[animIndex];
            dragDelta = 0;
            animIndex++;
            needsDraw = true;
            invalidate();
        } else {
            animState = 3;
            animIndex = 0;
        }
    }

    private int bitmapX = 0;
    public interface OnDBChangeListener {
        void onValueChanged(int value,boolean touched,boolean released,boolean userValue );
    }
    private OnDBChangeListener listener;

    /**
     * 获取当前位置的dB值
     */
    public int getCurrentDBValue(){
        return dbValue;
    }


    /**
     * Package-visible; when true, the next draw leaves the thumb, dbValue and listener alone, and
     * the flag is cleared after it.
     */
    boolean skipFrame = false;
    private int topOffset ;

    @Override
    protected void onDraw(Canvas canvas) {
        try{
            super.onDraw(canvas);
            if (trackBitmap != null) {
                canvas.drawBitmap(trackBitmap, bitmapX, topOffset, null);
            }

            if (!skipFrame) {
                if (needsDraw) {
                    // Applies the pending drag once, clearing it, and clamps the thumb to
                    // [topOffset, topOffset+trackHeight].
                    thumbRect.top = (thumbRect.top + dragDelta < topOffset) ? topOffset :
                            (thumbRect.top + dragDelta > topOffset + trackHeight ) ?
                                    topOffset + trackHeight : thumbRect.top + dragDelta;
                    dragDelta = 0;
                }
                // Inverse of setDBValue: trackHeight 300 (dbScale 10), top padding 20 and thumb
                // top 70 give rint(250 / 10) - 15 = 10 dB.
                dbValue = ((int) (Math.rint((float) (trackHeight - (thumbRect.top - getPaddingTop())) / dbScale)
                        - 15));

                // Clamping and reporting both happen only with a listener set, and the report
                // fires on each such draw whether or not the value changed.
                if (listener != null) {
                    if (dbValue > 15)
                        dbValue = 15;
                    else if (dbValue < -15)
                        dbValue = -15;
                    listener.onValueChanged(dbValue, touchDown, released,needsUpdate);
                    released = false;
                    needsUpdate = true;
                }

            }
            touchDown = false;


            if (highlightBitmap != null) {
                canvas.save();
                canvas.clipRect(thumbRect);
                canvas.drawBitmap(highlightBitmap, bitmapX, getPaddingTop(), null);
                canvas.restore();
            }
            if (thumbBitmap != null) {
                canvas.drawBitmap(thumbBitmap , ( getWidth() - thumbBitmap.getWidth())/2,
                        (thumbRect.top - (thumbBitmap.getHeight() / 2)),
                        null);
                float heightText = thumbRect.top - (thumbBitmap.getHeight() / 2 + 2 * density);
                // Moves the label left by 7dp for 0, 12dp for -9..9 and 21dp otherwise, roughly
                // centring the text over the thumb.
                float widthText = bitmapX + thumbBitmap.getWidth() / 2 - ((dbValue <= 9 && dbValue >= -9) ?
                        ((dbValue == 0) ? 7 * density : 12 * density) : 21 * density);
                if(heightText < getPaddingTop())
                    heightText = getPaddingTop();
                if(touching)
                    canvas.drawText(dbValue > 0 ? "+"+String.valueOf(dbValue) : String.valueOf( dbValue == 0 ?dbValue : dbValue ),
                            widthText,
                            heightText,
                            paint);

            }

            skipFrame = false;

            if (animState == 2)
                stepAnimation();

            // Runs after stepAnimation sets needsDraw, so animation frames bypass the drag clamp
            // and keep the top it set.
            needsDraw = false;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        needsUpdate = false;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged( w, h, oldw, oldh );

        thumbRect.left = 0;
        thumbRect.top = thumbRect.bottom = h;
        thumbRect.right = w;

        trackHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        loadBitmaps();

        // The range -15..+15 spans 30 dB; trackHeight 300 gives 10 pixels per dB. setDBValue(0)
        // then centres the thumb using this scale and the topOffset loadBitmaps just set.
        dbScale = (trackHeight * 1.0f) / 30;

        setDBValue( 0 );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means no further events of this gesture arrive.
        if(!enabled)
            return false;
        touchDown = true;
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Accepts a press only within two thirds of the thumb image's height above or
                // below its centre, e.g. 40 pixels each side for a 60-pixel thumb; inside, the
                // parent is told not to intercept the drag, outside the gesture is dropped.
                if (y >= thumbRect.top - ((thumbBitmap.getHeight() * 2 /3)) && y <= thumbRect.top + ((thumbBitmap.getHeight() * 2 /3)) ){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else{
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }

                thumbBitmap = BitmapFactory.decodeResource( getResources(), app.eq.res.theme.ThemeDrawables.getThumbPressed() );
                released = false;
                lastTouchY = y;
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
                thumbBitmap = BitmapFactory.decodeResource( getResources(),app.eq.res.theme.ThemeDrawables.getThumbNormal() );
                released = true;
                touching = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                thumbBitmap = BitmapFactory.decodeResource( getResources(),  app.eq.res.theme.ThemeDrawables.getThumbNormal() );
                released = true;
                touching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                released = false;
                dragDelta = y - lastTouchY;
                lastTouchY = y;
                break;
            default:
                return true;
        }
        needsDraw = true;
        invalidate();
        return true;
    }

    /**
     * 带动画的重置db值
     */
    public void setCurrentDBValue(int dB)
    {
        needsUpdate = false;
        // Distance to the target top: at thumb top 70 with topOffset 20 and dbScale 10, 0 dB
        // targets 170, so dragOffset is 100.
        dragOffset =  (topOffset + ((15 - dB) * dbScale)) - thumbRect.top;
        baseTop = thumbRect.top;
        startAnimation();
    }
    /**
     * 直接重置db值
     */
    public void setDBValue(int dB)
    {
        needsUpdate = false;
        dbValue = dB;
        thumbRect.top = topOffset + ((15 - dB) * dbScale);
        dragDelta = 0;
        needsDraw = true;
        invalidate();
    }

    /**
     * Only stores the flag: touches are refused at once, but the thumb image follows it only when
     * loadBitmaps next runs on a resize.
     */
    public void setEnable(boolean enable){
        this.enabled = enable;
    }

    public void setOnSeekBarChangeListener(OnDBChangeListener listener)
    {
        this.listener = listener;
    }


    // Animation related elements
    private int animIndex;
    /**
     * 1 before any animation, 2 while stepping, 3 once finished; only 2 is acted on.
     */
    private int animState = 1;
    private float[] curve = new float[50];
    private float baseTop;
    private float dragOffset;
}
