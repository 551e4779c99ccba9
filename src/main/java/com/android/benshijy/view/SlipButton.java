/*
 * Draws a pill-shaped switch whose colour and knob side follow one boolean, which is flipped on
 * each finished tap. onMeasure asks for 50x28 dp plus padding. onDraw paints the track and knob
 * inside the padded bounds. onTouchEvent toggles the state, redraws and notifies the listener.
 * Only touch changes the state, and getState reads it.
 */
package com.android.benshijy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch drawn in code: a rounded track with a round knob, left for off and right for
 * on. A tap flips it and tells the OnChangedListener; it starts off.
 */
public class SlipButton extends View {
    private static final int OFF_COLOR = 0xffcccccc;
    private static final int ON_COLOR = 0xff4cd964;
    private static final int KNOB_COLOR = 0xffffffff;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * false means off (knob left, grey) and true means on (knob right, green).
     */
    private boolean state;
    private OnChangedListener onChangedListener;

    public interface OnChangedListener {
        void onChanged(boolean checkState);
    }

    public SlipButton(Context context) {
        super(context);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlipButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnChangedListener(OnChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
    }

    public boolean getState() {
        return state;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // At density 2 this asks for 100x56 px plus padding; resolveSize lets an exact or smaller
        // size from the parent win.
        int width = (int) (50 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (28 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        track.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (track.width() <= 0 || track.height() <= 0) {
            return;
        }
        // A corner radius of half the height gives fully round ends.
        float radius = track.height() / 2;
        paint.setColor(state ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);
        // The knob is inset by the radius so its circle sits inside the rounded end; its radius of
        // 0.85 of that leaves a rim of track colour around it.
        float knobX = state ? track.right - radius : track.left + radius;
        paint.setColor(KNOB_COLOR);
        canvas.drawCircle(knobX, track.centerY(), radius * 0.85f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled lets the parent handle the touch.
        if (!isEnabled()) {
            return false;
        }
        // Only the release flips the state, so a press that is held or dragged changes nothing
        // until the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            state = !state;
            invalidate();
            if (onChangedListener != null) {
                onChangedListener.onChanged(state);
            }
            performClick();
        }
        // Consuming every event, ACTION_DOWN included, is what keeps the later ACTION_UP coming to
        // this view.
        return true;
    }
}
