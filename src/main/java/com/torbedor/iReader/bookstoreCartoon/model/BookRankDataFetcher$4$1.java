package com.torbedor.iReader.bookstoreCartoon.model;

import android.text.TextUtils;

import com.torbedor.iReader.bookstoreCartoon.model.bean.BookStoreData;

class BookRankDataFetcher$4$1
  implements Runnable
{
  final BookRankDataFetcher$4 this$1;
  final BookStoreData finalData;
  
  BookRankDataFetcher$4$1(BookRankDataFetcher$4 outer, BookStoreData finalData)
  {
    this.this$1 = outer;
    this.finalData = finalData;
  }
  
  @Override
  public void run()
  {
    // A null page or nonzero code reports failure along with the data already held.
    if ((this.finalData != null) && (this.finalData.getCode() == 0))
    {
      if (this.this$1.isLoadMore)
      {
        if (this.this$1.this$0.mData != null)
        {
          if (this.this$1.this$0.mStyle == 10)
          {
            // For style 10, a load-more page merges only when its id matches the current id; an
            // empty or different id drops the page, yet success is still reported.
            if ((!TextUtils.isEmpty(this.this$1.this$0.mData.id)) && (this.this$1.this$0.mData.id.equals(this.finalData.id))) {
              this.this$1.this$0.mData.addAll(this.finalData);
            }
          }
          else {
            this.this$1.this$0.mData.addAll(this.finalData);
          }
        }
        else
        {
          this.this$1.this$0.mData = this.finalData;
          this.this$1.this$0.mData.id = this.finalData.id;
        }
      }
      else
      {
        this.this$1.this$0.mData = this.finalData;
        this.this$1.this$0.mData.id = this.finalData.id;
      }
      // Paging continues only if it already could and this page had at least 9 items, or at least
      // 5 for ch_jarvis. For example, 7 items end paging except under ch_jarvis.
      this.this$1.this$0.mData.hasMore = (this.this$1.this$0.mData.hasMore) && (!this.finalData.isEmpty()) && (this.finalData.getList() != null) && ((this.finalData.getList().size() >= 9) || (("ch_jarvis".equals(this.this$1.this$0.mKey)) && (this.finalData.getList().size() >= 5)));
      this.this$1.this$0.mListener.onSuccess(this.this$1.this$0.mData, this.this$1.isLoadMore, false);
      if (this.this$1.isLoadMore)
      {
        // Styles 0, 1 and 3 never move mCurrentPage here; a first load resets it to 1 except for
        // ch_jarvis.
        if ((this.this$1.this$0.mData.hasMore) && (this.this$1.this$0.mStyle != 0) && (this.this$1.this$0.mStyle != 1) && (this.this$1.this$0.mStyle != 3))
        {
          this.this$1.this$0.mCurrentPage++;
          return;
        }
      }
      else if ((!"ch_jarvis".equals(this.this$1.this$0.mKey)) && (this.this$1.this$0.mStyle != 0) && (this.this$1.this$0.mStyle != 1) && (this.this$1.this$0.mStyle != 3))
      {
        this.this$1.this$0.mCurrentPage = 1;
        return;
      }
    }
    else
    {
      this.this$1.this$0.mListener.onFail(this.this$1.this$0.mData, this.this$1.isLoadMore, false);
    }
  }
}
