/*
 * Runnable that, when the fetcher has a listener, calls its onFail with null data and both flags
 * false. Otherwise it does nothing.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

class RankPageParseError
  implements Runnable
{
  final RankPageListener pageListener;
  
  RankPageParseError(RankPageListener outer)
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
