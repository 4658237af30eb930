package com.torbedor.iReader.bookstoreCartoon.model;

class BookRankDataFetcher$2$2
  implements Runnable
{
  final BookRankDataFetcher$2 this$1;
  
  BookRankDataFetcher$2$2(BookRankDataFetcher$2 outer)
  {
    this.this$1 = outer;
  }
  
  @Override
  public void run()
  {
    // Runs for a nonzero code or missing body; listener may be gone.
    if (this.this$1.this$0.mListener != null) {
      this.this$1.this$0.mListener.onFail(null, false, false);
    }
  }
}
