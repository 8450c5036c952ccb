/*
 * Draws a pie-slice portion of a bitmap, starting at six o'clock and sweeping clockwise by degree.
 * The bitmap is applied as a shader at its natural size, centred in the view, and the arc's bounds
 * are the same centred rectangle, so the wedge covers exactly the image. A size change or a new
 * image rebuilds the shader; setDegree only redraws.
 */
package com.fenvaro.lanrilor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import lanrilor.volume.booster.R;

public class ArcProgressView extends View {
    private Bitmap bitmap;
    private RectF arcBounds;
    private Paint paint;
    private float degree;
    private float viewHeight;
    private float viewWidth;

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        degree = 0;
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.jnmjvgjjf);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcBounds = new RectF();
    }

    /**
     * The source and target rectangles have equal size, so the matrix only translates. With a
     * 200x100 view and an 80x80 bitmap, the centred rect is (60,10,140,90), and mapRect copies it
     * into arcBounds.
     */
    private void updateShader() {
        Matrix matrix = new Matrix();
        RectF bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF centredRect = new RectF(viewWidth / 2 - bitmap.getWidth() / 2.0F, viewHeight / 2 - bitmap.getHeight() / 2.0F, viewWidth / 2 + bitmap.getWidth() / 2.0F, viewHeight / 2 + bitmap.getHeight() / 2.0F);
        matrix.setRectToRect(bitmapRect, centredRect, Matrix.ScaleToFit.CENTER);
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        matrix.mapRect(arcBounds, bitmapRect);
    }

    protected void onDraw(Canvas canvas) {
        // Start angle 90 is the bottom of the oval; useCenter true makes a filled wedge, and
        // degree 0 draws nothing.
        canvas.drawArc(arcBounds, 90, degree, true, paint);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        updateShader();
    }

    public void setDegree(float degree) {
        this.degree = degree;
        invalidate();
    }

    /**
     * Before the first layout the view size is 0, so the image is centred on the origin until
     * onSizeChanged rebuilds the shader.
     */
    public void setImageResource(int imageId) {
        bitmap = BitmapFactory.decodeResource(this.getResources(), imageId);
        updateShader();
        postInvalidate();
    }
}
