/*
 * When run, makes the category RecyclerView visible and decides whether overflow cues are needed.
 * If the last category is fully visible, the list fits and the arrow group and right shadow are
 * hidden. Otherwise the shadow is shown and the guide listener is told, and the flex layout can be
 * switched in.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.category;

import android.view.View;
import android.widget.RelativeLayout;

import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;

class CategoryShowRunnable implements Runnable {

    final LiteRecyclerview recyclerview;

    CategoryShowRunnable(LiteRecyclerview recyclerview) {
        this.recyclerview = recyclerview;
    }

    @Override
    public void run() {
        recyclerview.categoryRecyclerView.setVisibility(View.VISIBLE);
        // With a null categoryList, the fit test is skipped and the overflow branch runs. Example:
        // with 8 categories and item 7 fully visible, 7 >= 7 and the cues are hidden. If only item
        // 5 is fully visible, they are shown.
        if (recyclerview.categoryList != null
                && recyclerview.categoryLayoutManager.findLastCompletelyVisibleItemPosition() >= recyclerview.categoryList.size() - 1) {
            recyclerview.categoryArrowGroup.setVisibility(View.GONE);
            recyclerview.rightShadowView.setVisibility(View.GONE);
        } else {
            if (recyclerview.isNeedFlexAnim) {
                recyclerview.categoryArrowGroup.setVisibility(View.VISIBLE);
            } else {
                // The cast requires the RecyclerView's parent to be a RelativeLayout. The 20dp
                // margin is converted to pixels for the screen density, and the arrow group stays
                // hidden in this case.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerview.categoryRecyclerView.getLayoutParams();
                layoutParams.rightMargin = CartoonUtil.dipToPixel(recyclerview.getContext(), 20);
                recyclerview.categoryRecyclerView.setLayoutParams(layoutParams);
                recyclerview.categoryArrowGroup.setVisibility(View.GONE);
            }
            recyclerview.rightShadowView.setVisibility(View.VISIBLE);
            if (recyclerview.onCategoryShowGuideListener != null) {
                recyclerview.onCategoryShowGuideListener.onToShow();
            }
            // The flex layout manager is set only when the list overflows, since a list that
            // already fits has nothing to expand.
            if (recyclerview.isShowExpandAnim) {
                recyclerview.setFlexLayoutManager();
            }
        }
    }
}
