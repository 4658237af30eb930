package com.torbedor.iReader.bookstoreCartoon.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Resetting mScrollPercent on both cancel and end lets the next scroll animation compute its
 * deltas from zero.
 */
class SuperRecycleView$3 extends AnimatorListenerAdapter {
    final /* synthetic */ SuperRecycleView this$0;

    SuperRecycleView$3(SuperRecycleView superRecycleView) {
        this.this$0 = superRecycleView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        this.this$0.mScrollPercent = 0.0f;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.this$0.mScrollPercent = 0.0f;
    }
}
