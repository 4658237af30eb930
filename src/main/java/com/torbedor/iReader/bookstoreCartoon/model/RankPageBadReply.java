/*
 * Runnable that calls onFail on the fetcher's listener with null data and both flags false. With
 * no listener set it does nothing.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

class RankPageBadReply
  implements Runnable
{
  final RankPageListener pageListener;
  
  RankPageBadReply(RankPageListener outer)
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
