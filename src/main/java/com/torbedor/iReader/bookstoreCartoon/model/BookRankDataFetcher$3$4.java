package com.torbedor.iReader.bookstoreCartoon.model;

class BookRankDataFetcher$3$4
  implements Runnable
{
  final BookRankDataFetcher$3 this$1;
  
  BookRankDataFetcher$3$4(BookRankDataFetcher$3 outer)
  {
    this.this$1 = outer;
  }
  
  @Override
  public void run()
  {
    // Runs for event 0; the listener may have been detached meanwhile.
    if (this.this$1.this$0.mListener != null) {
      this.this$1.this$0.mListener.onRankTabFail(null, false);
    }
  }
}
