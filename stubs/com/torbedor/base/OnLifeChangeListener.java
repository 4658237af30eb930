package com.torbedor.base;

import android.os.Bundle;

/**
 * Stand-in for the reading app's tab lifecycle callbacks, which its main screen calls on a
 * plug-in's page when the page's tab is shown, hidden or tapped.
 */
public interface OnLifeChangeListener {
    void onShow(Bundle bundle);

    void onHide(Bundle bundle);

    void onTabClick(boolean isCurrent, Bundle bundle);
}
