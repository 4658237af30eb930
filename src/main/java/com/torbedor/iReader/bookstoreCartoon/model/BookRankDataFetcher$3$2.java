package com.torbedor.iReader.bookstoreCartoon.model;

class BookRankDataFetcher$3$2
  implements Runnable
{
  final BookRankDataFetcher$3 this$1;
  
  BookRankDataFetcher$3$2(BookRankDataFetcher$3 outer)
  {
    this.this$1 = outer;
  }
  
  @Override
  public void run()
  {
    // Runs for a nonzero code or missing body; listener may be gone.
    if (this.this$1.this$0.mListener != null) {
      this.this$1.this$0.mListener.onRankTabFail(null, false);
    }
  }
}
