package com.torbedor.iReader.bookstoreCartoon.ui.widget.titlebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * A title bar menu: the view TitleBar places on its right, with the margins it gets there.
 */
public class Menu {
    private final View mMenuView;
    private final int mLeftMargin;
    private final int mTopMargin;
    private final int mRightMargin;
    private final int mBottomMargin;
    private WeakReference<Context> mContextRef;

    public Menu(View menuView, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        mMenuView = menuView;
        mLeftMargin = leftMargin;
        mTopMargin = topMargin;
        mRightMargin = rightMargin;
        mBottomMargin = bottomMargin;
    }

    /**
     * The rightmost menu keeps no right margin, so it fills up to the bar's right edge.
     */
    public static void resetMenuRightMargin(View menuView) {
        if (menuView != null && menuView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) menuView.getLayoutParams()).rightMargin = 0;
        }
    }

    /**
     * Held weakly, so a menu kept after its screen does not keep the screen.
     */
    public void setContextRef(Context context) {
        mContextRef = new WeakReference<>(context);
    }

    public View getMenuView() {
        return mMenuView;
    }

    public int getLeftMargin() {
        return mLeftMargin;
    }

    public int getTopMargin() {
        return mTopMargin;
    }

    public int getRightMargin() {
        return mRightMargin;
    }

    public int getBottomMargin() {
        return mBottomMargin;
    }
}
