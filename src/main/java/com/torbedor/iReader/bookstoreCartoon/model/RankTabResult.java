/*
 * Delivers parsed rank tab header data to the fetcher's listener on the UI thread, passing false
 * as the second argument. It does nothing when no listener is set.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryOrRankHeadData;

class RankTabResult
  implements Runnable
{
  final RankTabListener tabListener;
  final CategoryOrRankHeadData categoryOrRankHeadData;
  
  RankTabResult(RankTabListener outer, CategoryOrRankHeadData categoryOrRankHeadData)
  {
    this.tabListener = outer;
    this.categoryOrRankHeadData = categoryOrRankHeadData;
  }
  
  @Override
  public void run()
  {
    if (this.tabListener.fetcher.mListener != null) {
      this.tabListener.fetcher.mListener.onRankTabSuccess(this.categoryOrRankHeadData, false);
    }
  }
}
