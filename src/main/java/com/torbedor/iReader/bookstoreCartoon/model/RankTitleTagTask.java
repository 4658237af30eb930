/*
 * Runnable that reports a rank title tag to a StringCallback as one comma-joined string built from
 * its stored values.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

import com.torbedor.iReader.bookstoreCartoon.itemview.callback.StringCallback;

class RankTitleTagTask
  implements Runnable
{
  final BookRankDataFetcher fetcher;
  final StringCallback listener;
  final String title;
  final String channelName;
  final String channelId;
  final String adPos;
  
  RankTitleTagTask(BookRankDataFetcher fetcher, StringCallback listener, String title, String channelName, String channelId, String adPos)
  {
    this.fetcher = fetcher;
    this.listener = listener;
    this.title = title;
    this.channelName = channelName;
    this.channelId = channelId;
    this.adPos = adPos;
  }
  
  @Override
  public void run()
  {
    // The order is fixed as title, channel name, channel id, ad position, with no escaping. A null
    // value appears as the text null.
    this.listener.onSuccess(this.title + "," + this.channelName + "," + this.channelId + "," + this.adPos);
  }
}
