/*
 * Runnable that reports a failure: it calls onFail on the fetcher's listener, passing the
 * fetcher's kept data and the load-more flag.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

class CategoryPageRequestError
  implements Runnable
{
  final CategoryPageListener pageListener;
  
  CategoryPageRequestError(CategoryPageListener outer)
  {
    this.pageListener = outer;
  }
  
  @Override
  public void run()
  {
    this.pageListener.fetcher.mListener.onFail(this.pageListener.fetcher.mData, this.pageListener.isLoadMore, false);
  }
}
