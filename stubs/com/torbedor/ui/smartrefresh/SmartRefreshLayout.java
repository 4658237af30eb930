package com.torbedor.ui.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the reading app's pull-to-refresh layout: the served SmartRefreshLayout
 * (refresh-layout-kernel) does the work.
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
