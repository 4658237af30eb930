/*
 * Single-method contract for tinting a title bar menu with an int colour.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.widget;

public interface ITitlebarMenu {

    void setColorFilter(int color);
}
