package com.torbedor.iReader.bookstoreCartoon.model;

class BookRankDataFetcher$2$3
  implements Runnable
{
  final BookRankDataFetcher$2 this$1;
  
  BookRankDataFetcher$2$3(BookRankDataFetcher$2 outer)
  {
    this.this$1 = outer;
  }
  
  @Override
  public void run()
  {
    // Runs when the response text fails JSON parsing; no data is passed.
    if (this.this$1.this$0.mListener != null) {
      this.this$1.this$0.mListener.onFail(null, false, false);
    }
  }
}
