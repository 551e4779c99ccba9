package com.android.benshijy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water with a sine-wave surface filling the view from the bottom. waterLevelRatio is the filled
 * share of the height (0 empty, 1 full); waveShiftRatio moves the waves sideways by that share of a
 * wave length, so animating it from 0 to 1 over and over makes them roll. Both are ObjectAnimator
 * targets.
 */
public class ChuckWaveView extends View {
    private static final float AMPLITUDE_RATIO = 0.05f;
    private static final int BEHIND_WAVE_COLOR = 0x5528a5f5;
    private static final int FRONT_WAVE_COLOR = 0x8828a5f5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private float waveShiftRatio;
    private float waterLevelRatio = 0.5f;

    public ChuckWaveView(Context context) {
        super(context);
    }

    public ChuckWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChuckWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // the wave behind runs a quarter of a wave length ahead of the one in front
        drawWave(canvas, width, height, waveShiftRatio + 0.25f, BEHIND_WAVE_COLOR);
        drawWave(canvas, width, height, waveShiftRatio, FRONT_WAVE_COLOR);
    }

    private void drawWave(Canvas canvas, int width, int height, float shift, int color) {
        float amplitude = height * AMPLITUDE_RATIO;
        float level = height * (1 - waterLevelRatio);
        float step = Math.max(1f, width / 100f);
        wavePath.reset();
        wavePath.moveTo(0, height);
        for (float x = 0; x < width + step; x += step) {
            double angle = 2 * Math.PI * (x / width + shift);
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        paint.setColor(color);
        canvas.drawPath(wavePath, paint);
    }
}
