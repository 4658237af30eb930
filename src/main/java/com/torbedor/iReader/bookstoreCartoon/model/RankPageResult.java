/*
 * Applies a parsed rank page on the UI thread. It stores the server's current page in the fetcher
 * and works out whether more pages remain. It then appends to or replaces the fetcher's
 * accumulated data before notifying the listener.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;

import org.json.JSONObject;

class RankPageResult
  implements Runnable
{
  final RankPageListener pageListener;
  final JSONObject page;
  final ChannelData.SectionPage sectionPage;
  
  RankPageResult(RankPageListener outer, JSONObject page, ChannelData.SectionPage sectionPage)
  {
    this.pageListener = outer;
    this.page = page;
    this.sectionPage = sectionPage;
  }
  
  @Override
  public void run()
  {
    int currentPage = 0;
    int totalPage = 0;
    // A missing page object leaves both counters at 0, so hasMore ends false.
    if (this.page != null)
    {
      totalPage = this.page.optInt("total_page");
      currentPage = this.page.optInt("current_page");
    }
    this.pageListener.fetcher.mCurrentPage = currentPage;
    // For example, current_page 2 of total_page 5 with 20 books gives true, while an empty list
    // stops paging even when pages remain.
    this.sectionPage.hasMore = ((this.pageListener.fetcher.mCurrentPage < totalPage) && (this.sectionPage.getList().size() > 0));
    if (this.pageListener.fetcher.mListener != null)
    {
      // Appending needs earlier data, so a load-more with none falls back to replacing.
      if ((this.pageListener.isLoadMore) && (this.pageListener.fetcher.mData != null))
      {
        this.pageListener.fetcher.mData.addAll(this.sectionPage);
        this.pageListener.fetcher.mData.hasMore = this.sectionPage.hasMore;
      }
      else
      {
        this.pageListener.fetcher.mData = this.sectionPage;
      }
      this.pageListener.fetcher.mListener.onSuccess(this.pageListener.fetcher.mData, this.pageListener.isLoadMore, false);
    }
  }
}
