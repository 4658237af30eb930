package com.torbedor.iReader.bookstoreCartoon.model;

import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;

import org.json.JSONObject;

class BookRankDataFetcher$2$1
  implements Runnable
{
  final BookRankDataFetcher$2 this$1;
  final JSONObject page;
  final ChannelData.SectionPage sectionPage;
  
  BookRankDataFetcher$2$1(BookRankDataFetcher$2 outer, JSONObject page, ChannelData.SectionPage sectionPage)
  {
    this.this$1 = outer;
    this.page = page;
    this.sectionPage = sectionPage;
  }
  
  @Override
  public void run()
  {
    int currentPage = 0;
    int totalPage = 0;
    // With no page object both counts stay 0, and since 0 < 0 is false, hasMore ends false.
    if (this.page != null)
    {
      totalPage = this.page.optInt("total_page");
      currentPage = this.page.optInt("current_page");
    }
    this.this$1.this$0.mCurrentPage = currentPage;
    // More pages are offered only when pages remain beyond the current one and this page returned
    // books, so an empty page stops paging.
    this.sectionPage.hasMore = ((this.this$1.this$0.mCurrentPage < totalPage) && (this.sectionPage.getList().size() > 0));
    if (this.this$1.this$0.mListener != null)
    {
      // Appends only on load-more with existing data; otherwise the page replaces mData.
      if ((this.this$1.isLoadMore) && (this.this$1.this$0.mData != null))
      {
        this.this$1.this$0.mData.addAll(this.sectionPage);
        this.this$1.this$0.mData.hasMore = this.sectionPage.hasMore;
      }
      else
      {
        this.this$1.this$0.mData = this.sectionPage;
      }
      this.this$1.this$0.mListener.onSuccess(this.this$1.this$0.mData, this.this$1.isLoadMore, false);
    }
  }
}
