package com.torbedor.iReader.bookstoreCartoon.model;

class BookRankDataFetcher$4$3
  implements Runnable
{
  final BookRankDataFetcher$4 this$1;
  
  BookRankDataFetcher$4$3(BookRankDataFetcher$4 outer)
  {
    this.this$1 = outer;
  }
  
  @Override
  public void run()
  {
    // Event -1 reports failure only for style 14; other styles receive no callback.
    if (this.this$1.this$0.mStyle == 14) {
      this.this$1.this$0.mListener.onFail(this.this$1.this$0.mData, this.this$1.isLoadMore, false);
    }
  }
}
