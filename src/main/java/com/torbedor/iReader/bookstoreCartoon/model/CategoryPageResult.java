/*
 * Applies a fetched category page to its fetcher. On code 0 it stores or merges the page,
 * recomputes hasMore, calls onSuccess and then moves the page counter. A null result, or one with
 * another code, goes to onFail with the data kept so far.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

import android.text.TextUtils;

import com.torbedor.iReader.bookstoreCartoon.model.bean.BookStoreData;

class CategoryPageResult
  implements Runnable
{
  final CategoryPageListener pageListener;
  final BookStoreData finalData;
  
  CategoryPageResult(CategoryPageListener outer, BookStoreData finalData)
  {
    this.pageListener = outer;
    this.finalData = finalData;
  }
  
  @Override
  public void run()
  {
    if ((this.finalData != null) && (this.finalData.getCode() == 0))
    {
      if (this.pageListener.isLoadMore)
      {
        if (this.pageListener.fetcher.mData != null)
        {
          if (this.pageListener.fetcher.mStyle == 10)
          {
            // Under style 10 a load-more page is appended only when the kept data's id is
            // non-empty and equal to the page's. Otherwise the page is dropped, though onSuccess
            // still runs.
            if ((!TextUtils.isEmpty(this.pageListener.fetcher.mData.id)) && (this.pageListener.fetcher.mData.id.equals(this.finalData.id))) {
              this.pageListener.fetcher.mData.addAll(this.finalData);
            }
          }
          else {
            this.pageListener.fetcher.mData.addAll(this.finalData);
          }
        }
        else
        {
          this.pageListener.fetcher.mData = this.finalData;
          this.pageListener.fetcher.mData.id = this.finalData.id;
        }
      }
      else
      {
        this.pageListener.fetcher.mData = this.finalData;
        this.pageListener.fetcher.mData.id = this.finalData.id;
      }
      // hasMore stays true only if it already was, the page is not empty, and its list is non-null
      // with at least 9 rows, or 5 under key ch_jarvis. A 7-row page stops paging except under
      // that key.
      this.pageListener.fetcher.mData.hasMore = (this.pageListener.fetcher.mData.hasMore) && (!this.finalData.isEmpty()) && (this.finalData.getList() != null) && ((this.finalData.getList().size() >= 9) || (("ch_jarvis".equals(this.pageListener.fetcher.mKey)) && (this.finalData.getList().size() >= 5)));
      this.pageListener.fetcher.mListener.onSuccess(this.pageListener.fetcher.mData, this.pageListener.isLoadMore, false);
      if (this.pageListener.isLoadMore)
      {
        // Load more bumps the counter only while hasMore holds and the style is not 0, 1 or 3. A
        // first load resets it to 1 unless the key is ch_jarvis or the style is one of those.
        if ((this.pageListener.fetcher.mData.hasMore) && (this.pageListener.fetcher.mStyle != 0) && (this.pageListener.fetcher.mStyle != 1) && (this.pageListener.fetcher.mStyle != 3))
        {
          this.pageListener.fetcher.mCurrentPage++;
          return;
        }
      }
      else if ((!"ch_jarvis".equals(this.pageListener.fetcher.mKey)) && (this.pageListener.fetcher.mStyle != 0) && (this.pageListener.fetcher.mStyle != 1) && (this.pageListener.fetcher.mStyle != 3))
      {
        this.pageListener.fetcher.mCurrentPage = 1;
        return;
      }
    }
    else
    {
      this.pageListener.fetcher.mListener.onFail(this.pageListener.fetcher.mData, this.pageListener.isLoadMore, false);
    }
  }
}
