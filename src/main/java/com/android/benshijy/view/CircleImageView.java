/*
 * Draws the image as a disc centred in the padded area, with a radius of half the shorter side. A
 * bitmap drawable is painted through a BitmapShader whose matrix scales and shifts the bitmap so
 * it covers that disc. Any other drawable, or a bitmap with no pixels, is drawn by ImageView
 * inside a circular clip. The shader is kept across draws and rebuilt only when the bitmap object
 * changes, while its matrix is recomputed on every draw.
 */
package com.android.benshijy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView shown as a circle: a bitmap is centre-cropped into the largest circle that fits
 * inside the padding; any other drawable is clipped to that circle.
 */
public class CircleImageView extends ImageView {
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final Path clipPath = new Path();
    /**
     * The bitmap the current shader was built from; it is compared by identity to decide whether
     * the shader must be rebuilt.
     */
    private Bitmap shaderBitmap;
    private BitmapShader shader;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = Math.min(width, height) / 2f;

        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // Taking the larger scale makes the bitmap cover the whole circle: radius 50 and a
            // 200x100 bitmap give max(0.5, 1) = 1, so the 100-high side fills the diameter and the
            // sides are cropped.
            float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
            shaderMatrix.setScale(scale, scale);
            // Shifts the scaled bitmap so its centre lands on the circle's centre, which crops the
            // same amount from both sides.
            shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
            if (bitmap != shaderBitmap) {
                shaderBitmap = bitmap;
                shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                bitmapPaint.setShader(shader);
            }
            shader.setLocalMatrix(shaderMatrix);
            canvas.drawCircle(cx, cy, radius, bitmapPaint);
        } else {
            clipPath.reset();
            clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
            // save and restore drop the clip again, so it does not outlive this draw.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        }
    }
}
