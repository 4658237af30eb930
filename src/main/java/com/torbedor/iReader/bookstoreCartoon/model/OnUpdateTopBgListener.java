/*
 * Listener told to change the top background, using a resource and an alpha.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

public interface OnUpdateTopBgListener {
    public void onUpdateBg(int resId, int alpha);

}
