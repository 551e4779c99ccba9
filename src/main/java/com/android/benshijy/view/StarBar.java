/*
 * Draws five stars from one shared star path. Each star is painted grey and then painted gold over
 * the share of the mark that falls on it. onMeasure asks for a size based on a 20 dp star;
 * onSizeChanged fits the real star size to the bounds and rebuilds the path, and onDraw and the
 * touch mapping both use that size and spacing. A touch passes through markAt, which turns an x
 * position into a mark, and then through setStarMark, which clamps, rounds and notifies.
 */
package com.android.benshijy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars showing a mark from 0 to 5, filled in part for a fraction (4.5 fills four
 * and a half stars). A touch or drag sets the mark unless setMove(true) made the bar display-only;
 * with setIntegerMark(true) the mark is rounded up to whole stars.
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;
    private static final int EMPTY_COLOR = 0xffdddddd;
    private static final int FULL_COLOR = 0xffffb400;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * 20 dp, used only to ask for a size; the drawn size is starSize.
     */
    private final float defaultStarSize;
    /**
     * Stays 0 until the first layout, and while it is 0 onDraw and onTouchEvent do nothing.
     */
    private float starSize;
    private float starSpacing;
    private float starMark;
    private boolean integerMark;
    private boolean move;
    private OnStarChangeListener onStarChangeListener;

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultStarSize = 20 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setStarMark(float mark) {
        if (mark < 0) {
            mark = 0;
        } else if (mark > STAR_COUNT) {
            mark = STAR_COUNT;
        }
        if (integerMark) {
            // Math.ceil turns 2.1 into 3, so any part of a star counts as a whole one;
            // setIntegerMark does not round a mark that is already set.
            mark = (float) Math.ceil(mark);
        }
        starMark = mark;
        invalidate();
        // Fires on every call, from code or from each drag step, even when the mark did not
        // change.
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(starMark);
        }
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    /**
     * true makes the bar display-only: touches no longer change the mark.
     */
    public void setMove(boolean move) {
        this.move = move;
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars plus four quarter-star gaps: 5*20 + 4*5 = 120 dp wide and 20 dp high, plus
        // padding.
        int width = (int) (STAR_COUNT * defaultStarSize + (STAR_COUNT - 1) * defaultStarSize / 4)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) defaultStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        // five stars and four gaps of a quarter star fit the width
        starSize = Math.max(0, Math.min(height, width / (STAR_COUNT + (STAR_COUNT - 1) / 4f)));
        // At 240x40 px with no padding, starSize is min(40, 240/6) = 40, so this gap is 10.
        starSpacing = starSize / 4;
        // The path is built in a box from 0 to starSize, so onDraw places each star by translating
        // the canvas.
        buildStarPath(starSize / 2);
    }

    private void buildStarPath(float outerRadius) {
        float innerRadius = outerRadius * 0.382f;
        starPath.reset();
        // Ten points 36 degrees apart, starting straight up and alternating outer and inner
        // radius; the inner radius is 0.382 of the outer one.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? outerRadius : innerRadius;
            float x = (float) (outerRadius + radius * Math.cos(angle));
            float y = (float) (outerRadius + radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (starSize <= 0) {
            return;
        }
        // Centres the row vertically when the view is taller than a star.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - starSize) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpacing);
            canvas.save();
            canvas.translate(left, top);
            paint.setColor(EMPTY_COLOR);
            canvas.drawPath(starPath, paint);
            // For mark 3.4, star index 3 gets 0.4 and is filled over its left 40%; index 4 gets
            // -0.6 and stays grey; earlier stars are capped at 1.
            float fill = Math.min(1f, starMark - i);
            if (fill > 0) {
                canvas.clipRect(0, 0, starSize * fill, starSize);
                paint.setColor(FULL_COLOR);
                canvas.drawPath(starPath, paint);
            }
            // Restoring undoes both the translation and the fill clip before the next star is
            // drawn.
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (move || !isEnabled() || starSize <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag once the finger is down.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                setStarMark(markAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                setStarMark(markAt(event.getX()));
                performClick();
                return true;
            default:
                // Any other action, such as a cancel, keeps the last mark.
                return true;
        }
    }

    private float markAt(float x) {
        float offset = x - getPaddingLeft();
        if (offset <= 0) {
            return 0;
        }
        // With starSize 40 and a gap of 10, x = 75 gives star 1 with 25 px inside it, so 1.625. x
        // = 95 lands in the gap and gives 2, because the gap counts as the end of the star before
        // it. Past the last star the result goes above 5, and setStarMark clamps it.
        int star = (int) (offset / (starSize + starSpacing));
        float inStar = offset - star * (starSize + starSpacing);
        return star + Math.min(1f, inStar / starSize);
    }
}
