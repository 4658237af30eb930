/*
 * Reports onFail to the fetcher's listener with its kept data and load-more flag, but only when
 * the fetcher's style is 14; otherwise it does nothing.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

class CategoryPageStyle14Error
  implements Runnable
{
  final CategoryPageListener pageListener;
  
  CategoryPageStyle14Error(CategoryPageListener outer)
  {
    this.pageListener = outer;
  }
  
  @Override
  public void run()
  {
    if (this.pageListener.fetcher.mStyle == 14) {
      this.pageListener.fetcher.mListener.onFail(this.pageListener.fetcher.mData, this.pageListener.isLoadMore, false);
    }
  }
}
