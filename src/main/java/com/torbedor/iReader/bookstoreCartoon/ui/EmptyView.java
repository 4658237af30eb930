/*
 * A status overlay that stacks a no-data layout and an error layout, both match_parent, inside one
 * FrameLayout. Each state call goes through bindState, which picks which of the two layouts, if
 * either, is visible and whether the overlay itself shows. Taps on the error layout go to an
 * OnViewClickListener. The tip texts are found by id inside each layout, so they can still be
 * changed after construction or after the error layout is replaced.
 */
package com.torbedor.iReader.bookstoreCartoon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstore_cartoon.R;

public class EmptyView extends FrameLayout {

    private static final int STATE_LOADING = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_LOAD_MORE_ERROR = 3;
    private static final int STATE_LOAD_SUCCESS = 4;

    private ViewGroup mErrorView;
    private LinearLayout mNoneView;
    private String mStrError;
    private String mStrNoData;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The error layout is added second, so it is drawn above the no-data layout. Both layouts are
     * built before any tip text is stored, so setTips comes last to write the defaults into the
     * views it finds. The view starts in the loading state.
     */
    private void init(Context context) {
        setBackgroundColor(getResources().getColor(R.color.color_fcfcfc));
        addView(getNoneLayout(context), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(getErrorLayout(context), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initListener();
        loading();
        setTips("点击屏幕，重新加载", "没有数据哦~");
    }

    private void initListener() {
        if (mErrorView != null) {
            // The listener field is read at click time, so a listener set after this still
            // receives taps.
            mErrorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(v);
                    }
                }
            });
        }
    }

    public void loading() {
        bindState(STATE_LOADING);
    }

    public void loadSuccess() {
        loadSuccess(false);
    }

    /**
     * true shows the no-data layout; false hides the whole overlay.
     */
    public void loadSuccess(boolean empty) {
        bindState(empty ? STATE_EMPTY : STATE_LOAD_SUCCESS);
    }

    public void loadError() {
        loadError(false);
    }

    public void loadError(boolean isLoadMore) {
        bindState(isLoadMore ? STATE_LOAD_MORE_ERROR : STATE_ERROR);
    }

    /**
     * Loading shows this view with neither layout, empty shows the "no data" layout and error the
     * error layout. STATE_LOAD_SUCCESS hides this view, and a load-more error leaves it as it is.
     */
    private void bindState(int state) {
        switch (state) {
            case STATE_LOADING:
                CartoonUtil.showViews(this);
                CartoonUtil.hideView(mNoneView, mErrorView);
                break;
            case STATE_EMPTY:
                CartoonUtil.showViews(this, mNoneView);
                CartoonUtil.hideView(mErrorView);
                break;
            case STATE_ERROR:
                CartoonUtil.showViews(this, mErrorView);
                CartoonUtil.hideView(mNoneView);
                break;
            case STATE_LOAD_SUCCESS:
                CartoonUtil.hideView(this);
                break;
        }
    }

    /**
     * Package-private; while it is null, taps on the error layout do nothing.
     */
    OnViewClickListener mListener;

    public void setOnViewClickListener(OnViewClickListener listener) {
        mListener = listener;
    }

    public interface OnViewClickListener {

        void onClick(View v);
    }

    /**
     * Built once and cached in mNoneView, so later calls return the same layout. The image is 150
     * by 100 dp, and the text carries id_tv_tips, the id that setTips looks for.
     */
    private LinearLayout getNoneLayout(Context context) {
        if (mNoneView == null) {
            mNoneView = new LinearLayout(context);
            mNoneView.setOrientation(LinearLayout.VERTICAL);
            mNoneView.setGravity(Gravity.CENTER);

            ImageView iv = new ImageView(context);
            int imageSize1 = CartoonUtil.dipToPixel2(context, 150);
            int imageSize2 = CartoonUtil.dipToPixel2(context, 100);
            LinearLayout.LayoutParams iLP = new LinearLayout.LayoutParams(imageSize1, imageSize2);
            iLP.gravity = Gravity.CENTER_HORIZONTAL;
            mNoneView.addView(iv, iLP);

            TextView tv = new TextView(context);
            tv.setTextColor(0xff999999); //默认色值
            tv.setId(R.id.id_tv_tips);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            // mStrNoData is still null during init, so setTips fills in this text afterwards.
            tv.setText(mStrNoData);
            tv.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams tLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            tLP.topMargin = CartoonUtil.dipToPixel(context, 3);
            mNoneView.addView(tv, tLP);
        }
        return mNoneView;
    }

    /**
     * Built once and cached. The image's ABOVE rule refers to the text by detail_fail_tip, the
     * same id setTips uses to find the error text.
     */
    private ViewGroup getErrorLayout(Context context) {
        if (mErrorView == null) {
            mErrorView = new RelativeLayout(context);
            TextView tv = new TextView(context);
            tv.setId(R.id.detail_fail_tip);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(0xff333333);
            tv.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams tLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tLP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mErrorView.addView(tv, tLP);

            ImageView iv = new ImageView(context);
            RelativeLayout.LayoutParams iLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iLP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            iLP.addRule(RelativeLayout.ABOVE, R.id.detail_fail_tip);
            iLP.setMargins(0, 0, 0, CartoonUtil.dipToPixel(context, 15));
            mErrorView.addView(iv, iLP);
        }

        return mErrorView;
    }

    /**
     * Stores both texts and writes them into whichever tip views exist. If a custom error layout
     * has no detail_fail_tip view, its text is only stored.
     */
    public void setTips(String strError, String strNoData) {
        mStrError = strError;
        mStrNoData = strNoData;

        if (mNoneView != null && mNoneView.findViewById(R.id.id_tv_tips) != null) {
            TextView tv = (TextView) mNoneView.findViewById(R.id.id_tv_tips);
            tv.setText(mStrNoData);
        }

        if (mErrorView != null && mErrorView.findViewById(R.id.detail_fail_tip) != null) {
            TextView tv = (TextView) mErrorView.findViewById(R.id.detail_fail_tip);
            tv.setText(mStrError);
        }

    }

    /**
     * The color goes to the error text only, and only when that view is found.
     */
    public void setTipsAndColor(String strError, String strNoData, int color) {
        setTips(strError, strNoData);

        if (mErrorView != null && mErrorView.findViewById(R.id.detail_fail_tip) != null) {
            TextView tv = (TextView) mErrorView.findViewById(R.id.detail_fail_tip);
            tv.setTextColor(color);
        }
    }

    public void setErrorImage(int rid) {
        if (mErrorView == null) {
            getErrorLayout(getContext());
        }
    }

    /**
     * A null layout is ignored. The old error layout is removed only while it is a child of this
     * view, and its click listener is cleared so it stops forwarding taps. The current state is
     * not applied to the new layout, so it keeps its own visibility until the next state call.
     * Tips set earlier are not written into it either.
     */
    public void setErrorLayout(ViewGroup layout) {
        if (layout == null) {
            return;
        }

        if (mErrorView != null && mErrorView.getParent() == this) {
            mErrorView.setOnClickListener(null);
            removeView(mErrorView);
        }
        mErrorView = layout;
        addView(mErrorView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initListener();
    }

    public void setEmptyImage(int viewNoneImg) {
        if (mNoneView == null) {
            getNoneLayout(getContext());
        }
    }
}
