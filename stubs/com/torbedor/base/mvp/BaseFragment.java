package com.torbedor.base.mvp;

import com.torbedor.base.FragmentBase;
import com.torbedor.base.mvp.presenter.FragmentPresenter;

/**
 * Stand-in for the reading app's presenter-holding fragment. The subclasses here hand their own
 * lifecycle calls to the presenter (BookRankFragment does), so this class does not repeat them.
 */
public class BaseFragment<P extends FragmentPresenter> extends FragmentBase {

    protected P mPresenter;

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }
}
