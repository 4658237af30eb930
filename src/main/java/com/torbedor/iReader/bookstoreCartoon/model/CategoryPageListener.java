/*
 * Receives HTTP events for one category section page and hands the outcome to the fetcher's
 * handler. Event -1 and event 0 each post their own error runnable. Event 5 parses the response
 * text into a CategorySectionPage and posts it as a result. Any other event is ignored.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

import com.torbedor.iReader.bookstoreCartoon.model.bean.CategorySectionPage;
import com.torbedor.net.AbsHttpChannel;
import com.torbedor.net.OnHttpEventListener;

class CategoryPageListener
  implements OnHttpEventListener
{
  final BookRankDataFetcher fetcher;
  final String sectionId;
  final boolean isLoadMore;
  
  CategoryPageListener(BookRankDataFetcher fetcher, String sectionId, boolean isLoadMore)
  {
    this.fetcher = fetcher;
    this.sectionId = sectionId;
    this.isLoadMore = isLoadMore;
  }
  
  public void onHttpEvent(AbsHttpChannel channel, int event, Object data)
  {
    if (event == -1)
    {
      this.fetcher.mHandler.post(new CategoryPageStyle14Error(this));
      return;
    }
    if (event == 0)
    {
      this.fetcher.mHandler.post(new CategoryPageRequestError(this));
      return;
    }
    if (event == 5)
    {
      // Parsing runs on the calling thread before the post. String.valueOf turns a null payload
      // into the text null instead of throwing here.
      CategorySectionPage page = this.fetcher.liteCategoryDataHelper.parseData(this.sectionId, String.valueOf(data), this.fetcher, this.isLoadMore);
      this.fetcher.mHandler.post(new CategoryPageResult(this, page));
    }
  }
}
