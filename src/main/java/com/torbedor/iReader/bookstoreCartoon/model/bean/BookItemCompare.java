/*
 * Sorts BookItems newest mReadTime first, e.g. left 100 and right 300 give 200; a null on either
 * side compares as equal.
 */
package com.torbedor.iReader.bookstoreCartoon.model.bean;

import com.torbedor.utils.dao.BookItem;

import java.util.Comparator;

public class BookItemCompare implements Comparator<BookItem> {

    @Override
    public int compare(BookItem left, BookItem right) {

        if (left == null || right == null) {
            return 0;
        } else {
            return (int) (right.mReadTime - left.mReadTime);
        }
    }
}
