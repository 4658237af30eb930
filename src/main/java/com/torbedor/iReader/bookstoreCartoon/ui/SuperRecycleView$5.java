package com.torbedor.iReader.bookstoreCartoon.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Both callbacks only defer to the adapter, so ending or cancelling this animation changes no view
 * state.
 */
class SuperRecycleView$5 extends AnimatorListenerAdapter {
    final /* synthetic */ SuperRecycleView this$0;

    SuperRecycleView$5(SuperRecycleView superRecycleView) {
        this.this$0 = superRecycleView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
