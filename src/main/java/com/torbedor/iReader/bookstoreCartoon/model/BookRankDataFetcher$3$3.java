package com.torbedor.iReader.bookstoreCartoon.model;

class BookRankDataFetcher$3$3
  implements Runnable
{
  final BookRankDataFetcher$3 this$1;
  
  BookRankDataFetcher$3$3(BookRankDataFetcher$3 outer)
  {
    this.this$1 = outer;
  }
  
  @Override
  public void run()
  {
    // Runs when the response text fails JSON parsing; no header is passed.
    if (this.this$1.this$0.mListener != null) {
      this.this$1.this$0.mListener.onRankTabFail(null, false);
    }
  }
}
