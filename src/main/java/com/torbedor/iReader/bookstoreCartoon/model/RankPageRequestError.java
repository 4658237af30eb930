/*
 * Runnable that calls onFail on the fetcher's listener with null data and both flags false, and
 * skips this when no listener is set.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

class RankPageRequestError
  implements Runnable
{
  final RankPageListener pageListener;
  
  RankPageRequestError(RankPageListener outer)
  {
    this.pageListener = outer;
  }
  
  @Override
  public void run()
  {
    if (this.pageListener.fetcher.mListener != null) {
      this.pageListener.fetcher.mListener.onFail(null, false, false);
    }
  }
}
