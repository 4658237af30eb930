package com.torbedor.iReader.bookstoreCartoon.model;

import com.torbedor.iReader.bookstoreCartoon.itemview.callback.StringCallback;

/**
 * Queued to hand four values to the listener as one joined string on whatever thread runs it.
 */
class BookstoreDataFetcher$1
  implements Runnable
{
  final BookstoreDataFetcher this$0;
  final StringCallback listener;
  final String title;
  final String channelName;
  final String channelId;
  final String adPos;
  
  BookstoreDataFetcher$1(BookstoreDataFetcher fetcher, StringCallback listener, String title, String channelName, String channelId, String adPos)
  {
    this.this$0 = fetcher;
    this.listener = listener;
    this.title = title;
    this.channelName = channelName;
    this.channelId = channelId;
    this.adPos = adPos;
  }
  
  @Override
  public void run()
  {
    // Joined with bare commas, so a comma inside a value is indistinguishable from a separator;
    // null values become "null".
    this.listener.onSuccess(this.title + "," + this.channelName + "," + this.channelId + "," + this.adPos);
  }
}
