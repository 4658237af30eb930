/*
 * Runnable that calls onRankTabFail on the fetcher's listener with null and false, and skips this
 * when no listener is set.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

class RankTabRequestError
  implements Runnable
{
  final RankTabListener tabListener;
  
  RankTabRequestError(RankTabListener outer)
  {
    this.tabListener = outer;
  }
  
  @Override
  public void run()
  {
    if (this.tabListener.fetcher.mListener != null) {
      this.tabListener.fetcher.mListener.onRankTabFail(null, false);
    }
  }
}
