/*
 * Wraps one HorizontalBookLayout, mLayout, and plays a 900 ms flip from it to a second
 * HorizontalBookLayout with id id_horizon_2, which is created on first use and then reused. Both
 * flip methods share one ValueAnimator, and each run removes the previous run's listeners before
 * adding its own. doChangeAnim starts the flip at once. doChangeAnimCard starts it after a delay
 * that depends on the position, and sets isRunning to cover that delay. When a flip ends or is
 * cancelled, mLayout is put back to rest and CartoonUtil.hideView is called on the second layout;
 * isAniming and stopAnim read and reset this state.
 */
package com.torbedor.iReader.bookstoreCartoon.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstore_cartoon.R;

public class HorizonBookWrapperLayout extends FrameLayout {

    /**
     * The front cell: its book view turns edge-on and its name fades out during a flip, and both
     * are reset when the flip ends or is cancelled.
     */
    public HorizontalBookLayout mLayout;
    /**
     * Created lazily, animating from 0 to 1 over 900 ms, and shared by both flip methods, so each
     * run must replace the listeners left by the run before.
     */
    ValueAnimator mAnimator;
    /**
     * True from the moment doChangeAnimCard schedules its delayed start until that run ends or is
     * cancelled, or stopAnim is called; it covers the gap in which mAnimator.isRunning() is still
     * false.
     */
    boolean isRunning;

    public HorizonBookWrapperLayout(@NonNull Context context) {
        this(context, null);
    }

    public HorizonBookWrapperLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizonBookWrapperLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Clipping is off so rotated children can draw outside this layout's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        mLayout = new HorizontalBookLayout(context);
        mLayout.setId(R.id.id_horizon);
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mLayout, params);
    }

    /**
     * With isTop true, fades in and flips to the second layout; with false, only passes the second
     * layout to CartoonUtil.hideView. The caller's listener gets every animator callback, and it
     * is called before the front layout is reset.
     */
    public void doChangeAnim(boolean isTop, Animator.AnimatorListener listener) {

        if (Boolean.TRUE.equals(isTop)) {
            HorizontalBookLayout layout;
            // The second layout is found by id, so repeated calls add only one extra child.
            if (findViewById(R.id.id_horizon_2) != null) {
                layout = findViewById(R.id.id_horizon_2);
            } else {
                layout = new HorizontalBookLayout(getContext());
                layout.setId(R.id.id_horizon_2);
                // Sets the pivot at the right edge so the book turns about that side; the value is
                // whatever the measured width is at the time of creation.
                layout.setPivotX(getMeasuredWidth());
                // Added after mLayout at the same top-left position, so its opaque background is
                // drawn over the front cell as it fades in.
                layout.setBackgroundColor(getResources().getColor(R.color.color_fcfcfc));
                FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(layout, params);
            }
            // Start pose: the name is transparent and 50 dp above its place, and the book is
            // turned -90 degrees, edge-on, so it can swing in.
            layout.mFlBookName.setAlpha(0f);
            layout.mFlBookName.setTranslationY(-CartoonUtil.dipToPixel(getContext(), 50));
            layout.mBookView.setRotationY(-90);
            if (mAnimator == null) {
                mAnimator = ValueAnimator.ofFloat(0f, 1f);
                mAnimator.setDuration(900);
            }
            // Only one flip plays at a time, and a call made while it runs does not restart it or
            // add its listeners. The last flip's listeners are dropped before this one's are added.
            if (mAnimator.isRunning()) {
                return;
            }
            // Without this, listeners from an earlier run would also fire, acting on its layout
            // and calling its caller's listener.
            mAnimator.removeAllUpdateListeners();
            mAnimator.removeAllListeners();
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Three phases of the fraction. From 0 to 0.3 the front book turns 0 to 90
                    // degrees and its name fades out: at 0.15 it is at 45 degrees with alpha 0.5.
                    // From 0.3 to 0.6 the new book turns from -90 to 0: at 0.45 it is at -45.
                    // Above 0.6 the new name slides and fades in.
                    float fl = animation.getAnimatedFraction();
                    // The whole second layout fades in over the full run, from alpha 0 to 1.
                    layout.setAlpha(fl);

                    if (fl <= 0.3f) {
                        mLayout.mBookView.setRotationY(90 * fl / 0.3f);
                        mLayout.mFlBookName.setAlpha(1 - (fl / 0.3f));
                    } else if (fl <= 0.6f) {
                        layout.mBookView.setRotationY((1 - ((fl - 0.3f) / 0.3f)) * -90);
                        mLayout.mBookView.setRotationY(90);
                        mLayout.mBookView.setVisibility(View.INVISIBLE);
                    } else if (fl > 0.6f) {
                        float _fl = (fl - 0.6f) / 0.4f;
                        // _fl runs from 0 to 1 over the last 40%, e.g. fl 0.8 gives 0.5. The
                        // offset shrinks from the full difference between the two name bottoms to
                        // 0, ending with the new name in its own place.
                        float offset = (_fl - 1) * (layout.mFlBookName.getBottom() - mLayout.mFlBookName.getBottom());
                        layout.mFlBookName.setTranslationY(offset);
                        layout.mFlBookName.setAlpha(_fl);
                    }


                    CartoonUtil.showViews(layout);
                }
            });
            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                    // The front cell is made visible and flat again with its name opaque, so the
                    // next flip starts from the same pose.
                    mLayout.mBookView.setVisibility(View.VISIBLE);

                    mLayout.mBookView.setRotationY(0);
                    mLayout.mFlBookName.setAlpha(1);
                    CartoonUtil.hideView(layout);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancel resets the front cell exactly as onAnimationEnd does, so stopAnim
                    // also leaves it at rest.
                    if (listener != null) {
                        listener.onAnimationCancel(animation);
                    }
                    mLayout.mBookView.setVisibility(View.VISIBLE);

                    mLayout.mBookView.setRotationY(0);
                    mLayout.mFlBookName.setAlpha(1);
                    CartoonUtil.hideView(layout);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animation);
                    }
                }
            });
            mAnimator.start();
        } else {
            CartoonUtil.hideView(findViewById(R.id.id_horizon_2));
        }
    }


    /**
     * Same flip as doChangeAnim, but the new layout is hidden until the second phase, its name
     * only fades without sliding, and the start is delayed according to position.
     */
    public void doChangeAnimCard(int position, boolean isTop, Animator.AnimatorListener listener) {
        if (Boolean.TRUE.equals(isTop)) {
            HorizontalBookLayout layout;
            if (findViewById(R.id.id_horizon_2) != null) {
                layout = findViewById(R.id.id_horizon_2);
            } else {
                layout = new HorizontalBookLayout(getContext());
                layout.setId(R.id.id_horizon_2);
                layout.setPivotX(getMeasuredWidth());
                layout.setBackgroundColor(getResources().getColor(R.color.color_fcfcfc));
                FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(layout, params);
                // Added invisible so it does not cover the front cell during the delay or the
                // first phase.
                layout.setVisibility(View.INVISIBLE);
            }
            layout.mFlBookName.setAlpha(0f);
            layout.mBookView.setRotationY(-90);

            if (mAnimator == null) {
                mAnimator = ValueAnimator.ofFloat(0f, 1f);
                mAnimator.setDuration(900);
            }
            // isRunning is set before the delayed start, so a second call during the delay is
            // ignored too, and adds no listeners.
            if (mAnimator.isRunning() || isRunning) {
                return;
            }
            mAnimator.removeAllUpdateListeners();
            mAnimator.removeAllListeners();
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fl = animation.getAnimatedFraction();
                    layout.setAlpha(fl);

                    if (fl <= 0.3f) {
                        mLayout.mBookView.setRotationY(90 * fl / 0.3f);
                        mLayout.mFlBookName.setAlpha(1 - (fl / 0.3f));
                        // Swapping visibility in the first two phases keeps exactly one of the two
                        // books shown at a time.
                        layout.setVisibility(View.INVISIBLE);
                        mLayout.mBookView.setVisibility(View.VISIBLE);
                    } else if (fl <= 0.6f) {
                        layout.mBookView.setRotationY((1 - ((fl - 0.3f) / 0.3f)) * -90);
                        mLayout.mBookView.setRotationY(90);
                        layout.setVisibility(View.VISIBLE);
                        mLayout.mBookView.setVisibility(View.INVISIBLE);
                    } else if (fl > 0.6f) {
                        float bottomMove = layout.mFlBookName.getBottom() - mLayout.mFlBookName.getBottom();
                        float _fl = (fl - 0.6f) / 0.4f;
                        layout.mFlBookName.setAlpha(_fl);
                        // Holds both books at their final angles through the last phase, including
                        // when no frame landed between 0.3 and 0.6.
                        mLayout.mBookView.setRotationY(90);
                        layout.mBookView.setRotationY(0);
                    }


                    CartoonUtil.showViews(layout);
                }
            });
            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                    isRunning = false;
                    mLayout.mBookView.setVisibility(View.VISIBLE);
                    mLayout.mBookView.setRotationY(0);
                    mLayout.mFlBookName.setAlpha(1);
                    CartoonUtil.hideView(layout);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationCancel(animation);
                    }
                    isRunning = false;
                    mLayout.mBookView.setVisibility(View.VISIBLE);
                    mLayout.mBookView.setRotationY(0);
                    mLayout.mFlBookName.setAlpha(1);
                    CartoonUtil.hideView(layout);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animation);
                    }
                }
            });
            int delay;
            // Positions 0, 1 and 2 get 300, 200 and 100 ms, so the first three cells start in
            // reverse order; later positions get 100 ms × (position + 1), e.g. 400 ms for position
            // 3.
            if (position < 3) {
                delay = 100 * (2 - position + 1);
            }else {
                delay = 100 * (1 + position);
            }
            // Set before posting, so isAniming reports true during the delay and a second call
            // returns early.
            isRunning = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAnimator.start();
                }
            }, delay);
        } else {
            CartoonUtil.hideView(findViewById(R.id.id_horizon_2));
        }
    }

    /**
     * True while the animator runs or a card flip is waiting for its delayed start; false if no
     * flip has been set up yet.
     */
    public boolean isAniming() {
        if (mAnimator != null) {
            return mAnimator.isRunning() || isRunning;
        }
        return false;
    }

    /**
     * Cancelling fires onAnimationCancel, which resets the front cell; the flag is cleared even
     * when nothing was running.
     */
    public void stopAnim() {

        if (mAnimator != null) {
            if (mAnimator.isRunning()) {
                mAnimator.cancel();
            }
        }
        isRunning = false;
    }
}
