package com.torbedor.iReader.bookstoreCartoon.ui;

import android.animation.ValueAnimator;

class SuperRecycleView$2 implements ValueAnimator.AnimatorUpdateListener {
    final /* synthetic */ SuperRecycleView this$0;
    final /* synthetic */ int top;

    SuperRecycleView$2(SuperRecycleView superRecycleView, int i) {
        this.this$0 = superRecycleView;
        this.top = i;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator animation) {
        // Scrolls only by the fraction gained since the last frame; e.g. 0.25 to 0.5 with top 400
        // scrolls 100 px.
        float splitY = (animation.getAnimatedFraction() - this.this$0.mScrollPercent) * this.top;
        this.this$0.mScrollPercent = animation.getAnimatedFraction();
        this.this$0.scrollBy(0, (int) splitY);
    }
}
