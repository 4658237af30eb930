/*
 * Runnable that calls onRankTabFail on the fetcher's listener with null and false. With no
 * listener set it does nothing.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

class RankTabBadReply
  implements Runnable
{
  final RankTabListener tabListener;
  
  RankTabBadReply(RankTabListener outer)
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
