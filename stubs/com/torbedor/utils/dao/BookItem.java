package com.torbedor.utils.dao;

/**
 * Stands in for the reading app's shelf book (com.torbedor.utils.dao.BookItem): one row of the
 * shelf's book table.
 */
public class BookItem {
    public int mBookID;
    public String mName;
    /** Where reading stopped, as the reader writes it: "$##chapter-page##$". */
    public String mReadPosition;
    public String mPicUrl;
    /** When the book was last read, in milliseconds. */
    public long mReadTime;
}
