package com.torbedor.iReader.bookstoreCartoon.model;

import com.torbedor.iReader.bookstoreCartoon.model.bean.CategorySectionPage;
import com.torbedor.net.AbsHttpChannel;
import com.torbedor.net.OnHttpEventListener;

/**
 * Unlike the other listeners, results are posted through mHandler, with parsing done on the
 * calling thread.
 */
class BookRankDataFetcher$4
  implements OnHttpEventListener
{
  final BookRankDataFetcher this$0;
  final String sectionId;
  final boolean isLoadMore;
  
  BookRankDataFetcher$4(BookRankDataFetcher fetcher, String sectionId, boolean isLoadMore)
  {
    this.this$0 = fetcher;
    this.sectionId = sectionId;
    this.isLoadMore = isLoadMore;
  }
  
  public void onHttpEvent(AbsHttpChannel channel, int event, Object data)
  {
    if (event == -1)
    {
      this.this$0.mHandler.post(new BookRankDataFetcher$4$3(this));
      return;
    }
    if (event == 0)
    {
      this.this$0.mHandler.post(new BookRankDataFetcher$4$2(this));
      return;
    }
    if (event == 5)
    {
      // String.valueOf turns null data into the text "null" before parsing; the page is posted
      // even if parsing returns null.
      CategorySectionPage page = this.this$0.liteCategoryDataHelper.parseData(this.sectionId, String.valueOf(data), this.this$0, this.isLoadMore);
      this.this$0.mHandler.post(new BookRankDataFetcher$4$1(this, page));
    }
  }
}
