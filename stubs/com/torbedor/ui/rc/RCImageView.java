package com.torbedor.ui.rc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the reading app's rounded-corner image view: an ImageView clipped to a rounded
 * rectangle whose corner radii setRadius, setTopLeftRadius and setTopRightRadius give (pixels).
 */
public class RCImageView extends ImageView {

    private final float[] mRadii = new float[8];
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RCImageView(Context context) {
        this(context, null);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        java.util.Arrays.fill(mRadii, radius);
        invalidate();
    }

    public void setTopLeftRadius(int radius) {
        mRadii[0] = mRadii[1] = radius;
        invalidate();
    }

    public void setTopRightRadius(int radius) {
        mRadii[2] = mRadii[3] = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
