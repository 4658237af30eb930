/*
 * Handles the HTTP reply for one rank list page. On event 5 with a String payload, it reads the
 * JSON envelope and turns body.list into Book objects wrapped in a SectionPage. That page goes,
 * with the body.page object, to RankPageResult on the current activity's UI thread. A nonzero code
 * or missing body, a JSON parse failure and event 0 each schedule their own error runnable
 * instead.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

import com.alibaba.fastjson.JSON;
import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.net.AbsHttpChannel;
import com.torbedor.net.OnHttpEventListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class RankPageListener
  implements OnHttpEventListener
{
  final BookRankDataFetcher fetcher;
  final boolean isLoadMore;
  
  RankPageListener(BookRankDataFetcher fetcher, boolean isLoadMore)
  {
    this.fetcher = fetcher;
    this.isLoadMore = isLoadMore;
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
          // Only code 0 counts as success, and optInt yields 0 when code is absent, so such a
          // reply passes if a body exists.
          if ((response.optInt("code") != 0) || (body == null))
          {
            APP.getCurrActivity().runOnUiThread(new RankPageBadReply(this));
            return;
          }
          List books = JSON.parseArray(body.optString("list"), ChannelData.Book.class);
          ChannelData.SectionPage sectionPage = new ChannelData.SectionPage();
          new ChannelData.SectionModule();
          // The list is created empty first so that a null result from parseArray leaves an empty
          // page rather than a null list.
          sectionPage.list = new ArrayList();
          if (books != null) {
            sectionPage.list.addAll(books);
          }
          // The page object may be null here, and RankPageResult treats that as zero pages.
          JSONObject page = body.optJSONObject("page");
          APP.getCurrActivity().runOnUiThread(new RankPageResult(this, page, sectionPage));
        }
        catch (JSONException e)
        {
          APP.getCurrActivity().runOnUiThread(new RankPageParseError(this));
          return;
        }
      }
    }
    else if (event == 0)
    {
      APP.getCurrActivity().runOnUiThread(new RankPageRequestError(this));
    }
  }
}
