package com.torbedor.iReader.mine.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Stand-in for the reading app's pull-to-refresh header: a line of text that follows the
 * refresh state of the served SmartRefreshLayout.
 */
public class RefreshHeaderView extends SimpleComponent implements RefreshHeader {

    private final TextView mTextView;

    public RefreshHeaderView(Context context) {
        super(context, null, 0);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        mTextView.setText(newState == RefreshState.Refreshing ? "正在刷新" : newState == RefreshState.ReleaseToRefresh ? "释放刷新" : "下拉刷新");
    }
}
