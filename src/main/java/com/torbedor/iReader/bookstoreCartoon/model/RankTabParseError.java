/*
 * Runnable that, when the fetcher has a listener, calls its onRankTabFail with null data and
 * false. Otherwise it does nothing.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

class RankTabParseError
  implements Runnable
{
  final RankTabListener tabListener;
  
  RankTabParseError(RankTabListener outer)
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
