package com.torbedor.iReader.bookstoreCartoon.ui;

import android.animation.ValueAnimator;

class SuperRecycleView$4 implements ValueAnimator.AnimatorUpdateListener {
    final /* synthetic */ SuperRecycleView this$0;
    final /* synthetic */ float val$locationY;

    SuperRecycleView$4(SuperRecycleView superRecycleView, float f) {
        this.this$0 = superRecycleView;
        this.val$locationY = f;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator animation) {
        // Moves translation linearly from locationY back to 0; e.g. locationY 200 at fraction 0.25
        // gives 150.
        this.this$0.setTranslationY(this.val$locationY * (1.0f - animation.getAnimatedFraction()));
    }
}
