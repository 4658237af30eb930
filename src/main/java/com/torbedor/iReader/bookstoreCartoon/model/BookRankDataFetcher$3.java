package com.torbedor.iReader.bookstoreCartoon.model;

import com.alibaba.fastjson.JSON;
import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryOrRankHeadData;
import com.torbedor.net.AbsHttpChannel;
import com.torbedor.net.OnHttpEventListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class BookRankDataFetcher$3
  implements OnHttpEventListener
{
  final BookRankDataFetcher this$0;
  
  BookRankDataFetcher$3(BookRankDataFetcher fetcher)
  {
    this.this$0 = fetcher;
  }
  
  public void onHttpEvent(AbsHttpChannel channel, int event, Object data)
  {
    if (5 == event)
    {
      if ((data instanceof String)) {
        try
        {
          JSONObject response = new JSONObject(data.toString());
          JSONObject body = response.optJSONObject("body");
          response.optString("msg");
          if ((response.optInt("code") != 0) || (body == null))
          {
            APP.getCurrActivity().runOnUiThread(new BookRankDataFetcher$3$2(this));
            return;
          }
          List rankTabs = JSON.parseArray(body.optString("list"), CategoryOrRankHeadData.RankTab.class);
          CategoryOrRankHeadData headData = new CategoryOrRankHeadData();
          // Keeps the previously selected tab position across a refresh of the tab list; 0 when no
          // header existed yet.
          int selectedPosition = 0;
          if (this.this$0.mHeader != null) {
            selectedPosition = this.this$0.mHeader.getSelectedPosition();
          }
          // mHeader is swapped on the calling thread, before the UI callback runs.
          this.this$0.mHeader = headData;
          this.this$0.mHeader.updateRank(selectedPosition);
          headData.rankTabs = rankTabs;
          // Applied again now that rankTabs is set; the call above ran before any tabs were
          // assigned.
          headData.updateRank(selectedPosition);
          APP.getCurrActivity().runOnUiThread(new BookRankDataFetcher$3$1(this, headData));
        }
        catch (JSONException e)
        {
          APP.getCurrActivity().runOnUiThread(new BookRankDataFetcher$3$3(this));
          return;
        }
      }
    }
    else if (event == 0)
    {
      APP.getCurrActivity().runOnUiThread(new BookRankDataFetcher$3$4(this));
    }
  }
}
