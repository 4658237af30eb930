package com.torbedor.iReader.bookstoreCartoon.model;

import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryOrRankHeadData;

class BookRankDataFetcher$3$1
  implements Runnable
{
  final BookRankDataFetcher$3 this$1;
  final CategoryOrRankHeadData categoryOrRankHeadData;
  
  BookRankDataFetcher$3$1(BookRankDataFetcher$3 outer, CategoryOrRankHeadData categoryOrRankHeadData)
  {
    this.this$1 = outer;
    this.categoryOrRankHeadData = categoryOrRankHeadData;
  }
  
  @Override
  public void run()
  {
    // mHeader was already replaced before this runs, so the UI receives that same object.
    if (this.this$1.this$0.mListener != null) {
      this.this$1.this$0.mListener.onRankTabSuccess(this.categoryOrRankHeadData, false);
    }
  }
}
