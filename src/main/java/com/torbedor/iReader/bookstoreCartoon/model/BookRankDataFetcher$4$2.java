package com.torbedor.iReader.bookstoreCartoon.model;

class BookRankDataFetcher$4$2
  implements Runnable
{
  final BookRankDataFetcher$4 this$1;
  
  BookRankDataFetcher$4$2(BookRankDataFetcher$4 outer)
  {
    this.this$1 = outer;
  }
  
  @Override
  public void run()
  {
    // Reports failure for event 0, handing back the data already loaded.
    this.this$1.this$0.mListener.onFail(this.this$1.this$0.mData, this.this$1.isLoadMore, false);
  }
}
