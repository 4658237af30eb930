package com.torbedor.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the reading app's loading indicator: three balls that pulse in turn while the
 * animation runs.
 */
public class BallProgressBar extends View {

    private static final int BALLS = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0, BALLS);
    private float mPhase;

    public BallProgressBar(Context context) {
        this(context, null);
    }

    public BallProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#FF7A45"));
        mAnimator.setDuration(900);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mPhase = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void startBallAnimation() {
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void stopBallAnimation() {
        mAnimator.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAnimator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) (BALLS + 1);
        float maxRadius = Math.min(step, getHeight()) / 3f;
        for (int i = 0; i < BALLS; i++) {
            float distance = Math.abs(mPhase - i);
            float scale = 0.5f + 0.5f * Math.max(0f, 1f - Math.min(distance, BALLS - distance));
            canvas.drawCircle(step * (i + 1), getHeight() / 2f, maxRadius * scale, mPaint);
        }
    }
}
