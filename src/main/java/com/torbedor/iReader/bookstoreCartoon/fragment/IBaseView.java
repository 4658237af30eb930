/*
 * Empty generic interface; a view names its presenter type through T.
 */
package com.torbedor.iReader.bookstoreCartoon.fragment;

public interface IBaseView<T> {
}
