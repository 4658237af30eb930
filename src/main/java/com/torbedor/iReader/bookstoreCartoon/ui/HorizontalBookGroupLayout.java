/*
 * A white, vertical LinearLayout that holds one HorizonBookGroupView at full width and wrapped
 * height, and returns it from getGridLayout. Clipping is off so the child can draw past the
 * bounds.
 */
package com.torbedor.iReader.bookstoreCartoon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.utils.ContextUtils;

public class HorizontalBookGroupLayout extends LinearLayout {

    /**
     * Created once in init and never replaced, so getGridLayout always returns the same instance.
     */
    private HorizonBookGroupView gridLayout;

    private int mDP6;
    private int mDP16;

    public HorizontalBookGroupLayout(@NonNull Context context) {
        this(context, null);
    }

    public HorizontalBookGroupLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalBookGroupLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The colour is read from the resources of ContextUtils.getContext(), not from the context
        // passed in.
        setBackgroundColor(ContextUtils.getContext().getResources().getColor(R.color.white));
        init(context);
    }


    private void init(Context context) {
        mDP6 = CartoonUtil.dipToPixel(context, 6);
        mDP16 = CartoonUtil.dipToPixel(context, 16);
        setOrientation(VERTICAL);
        setClipChildren(false);
        setClipToPadding(false);

        gridLayout = new HorizonBookGroupView(context);
        // Given the id id_horizon_book_group so it can be found with findViewById.
        gridLayout.setId(R.id.id_horizon_book_group);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(gridLayout, params);
    }

    public HorizonBookGroupView getGridLayout(){
        return this.gridLayout;
    }
}
