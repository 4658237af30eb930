/*
 * Handles the HTTP reply that lists rank tabs. On event 5 with a String payload, it checks the
 * JSON envelope and parses body.list into RankTab objects. It then installs a new
 * CategoryOrRankHeadData as the fetcher's header and posts it to RankTabResult on the current
 * activity's UI thread. A bad code or missing body, a JSON parse failure and event 0 each post
 * their own error runnable.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

import com.alibaba.fastjson.JSON;
import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryOrRankHeadData;
import com.torbedor.net.AbsHttpChannel;
import com.torbedor.net.OnHttpEventListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class RankTabListener
  implements OnHttpEventListener
{
  final BookRankDataFetcher fetcher;
  
  RankTabListener(BookRankDataFetcher fetcher)
  {
    this.fetcher = fetcher;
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
            APP.getCurrActivity().runOnUiThread(new RankTabBadReply(this));
            return;
          }
          List rankTabs = JSON.parseArray(body.optString("list"), CategoryOrRankHeadData.RankTab.class);
          CategoryOrRankHeadData headData = new CategoryOrRankHeadData();
          // The selection is read from the previous header before it is replaced, so a refresh
          // keeps the chosen tab. With no earlier header it starts at 0.
          int selectedPosition = 0;
          if (this.fetcher.mHeader != null) {
            selectedPosition = this.fetcher.mHeader.getSelectedPosition();
          }
          this.fetcher.mHeader = headData;
          this.fetcher.mHeader.updateRank(selectedPosition);
          headData.rankTabs = rankTabs;
          // updateRank runs again after rankTabs is assigned, because the earlier call ran before
          // the tabs were set.
          headData.updateRank(selectedPosition);
          APP.getCurrActivity().runOnUiThread(new RankTabResult(this, headData));
        }
        catch (JSONException e)
        {
          APP.getCurrActivity().runOnUiThread(new RankTabParseError(this));
          return;
        }
      }
    }
    else if (event == 0)
    {
      APP.getCurrActivity().runOnUiThread(new RankTabRequestError(this));
    }
  }
}
