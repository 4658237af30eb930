/*
 * Gives the cartoon bookstore screens their data: one local book picked from the database, plus
 * four HTTP GET requests for the channel navigation, channel list pages, section books and the
 * user's read history. Each network method creates its own HttpChannel, registers an
 * OnHttpEventListener, builds the URL from URL.appendURLParam plus addParams, then calls
 * getUrlString. The listener parses the response with fastjson and posts the result or an error to
 * the caller's NetListener through a handler or APP.runOnUiThread. Only constants are shared, so
 * the methods can be called in any order.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.itemview.callback.StringCallback;
import com.torbedor.iReader.bookstoreCartoon.model.bean.BookItemCompare;
import com.torbedor.iReader.bookstoreCartoon.model.bean.BookStoreData;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelListJsonBean;
import com.torbedor.iReader.bookstoreCartoon.model.bean.InterestingBean;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ReadHistoryBean;
import com.torbedor.iReader.bookstoreCartoon.model.bean.SubChannel;
import com.torbedor.login.open.ZYLoginUtil;
import com.torbedor.net.AbsHttpChannel;
import com.torbedor.net.OnHttpEventListener;
import com.torbedor.network.URL;
import com.torbedor.network.net.HttpChannel;
import com.torbedor.utils.HandlerUtil;
import com.torbedor.utils.LOG;
import com.torbedor.utils.ZYUrlParamUtil;
import com.torbedor.utils.dao.BookItem;
import com.torbedor.utils.dao.DBAdapter;
import com.torbedor.utils.threadpool.ThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BookLibraryModel {
    private static final String TAG = "BookLibraryModel";
    /**
     * A read position string is expected to hold this prefix, two integers joined by
     * POSITION_DIVIDER, then POSITION_SUFFIX; getReadPaint relies on this shape.
     */
    private static final String POSITION_PREFIX = "$##";
    private static final String POSITION_SUFFIX = "##$";
    private static final String POSITION_DIVIDER = "-";

    /**
     * Queries every stored book off the calling thread, sorts it with BookItemCompare, and reports
     * the first book whose parsed read position has a first value above zero.
     */
    public void getLocalBook(final NetListener<BookItem> listener) {
        // With no listener there is nobody to report to, so the database query is skipped
        // entirely.
        if (listener == null) return;
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Runs on a ThreadPool thread; results reach the listener only through the posted
                // Runnables below.
                ArrayList<BookItem> books = DBAdapter.getInstance().queryALLBook();
                if (null != books && books.size() > 0) {
                    Collections.sort(books, new BookItemCompare());
                    BookItem book = null;
                    for (BookItem item : books) {
                        if (null == item) continue;
                        int paint[] = getReadPaint(item.mReadPosition);
                        // Books whose position fails to parse, or whose first value is 0 or
                        // negative, are passed over; the first match in sorted order wins.
                        if (paint != null && paint.length >= 2 && paint[0] > 0) {
                            book = item;
                            break;
                        }
                    }
                    // Copied to a final local for the anonymous Runnable; it stays null when no
                    // book matched, and the listener still gets onSuccess(null) in that case.
                    final BookItem finalBookItem = book;
                    HandlerUtil.getCurrHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(finalBookItem);
                        }
                    });
                } else {
                    // A null or empty query result is reported as onFailed with code -1.
                    HandlerUtil.getCurrHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(-1, "暂无数据");
                        }
                    });
                }
            }
        });
    }

    /**
     * 将阅读位置的字符串转化为int 数组，解析失败时返回 null
     */
    public static final int[] getReadPaint(String position) {
        // These defaults are returned only when both numbers parse, and then they have already
        // been overwritten.
        int[] pintInts = {1, 1};
        try {
            // Example: "abc$##12-34##$" gives startIndex 3+3=6 and endIndex 11, so the substring
            // is "12-34" and the result is {12, 34}. Without the prefix, indexOf gives -1, so
            // startIndex is 2 and parsing starts at character 2.
            int startIndex = position.indexOf(POSITION_PREFIX) + POSITION_PREFIX.length();
            // A missing suffix gives -1, so substring throws and the method returns null.
            int endIndex = position.indexOf(POSITION_SUFFIX);
            String tempString = position.substring(startIndex, endIndex);
            String[] contents = tempString.split(POSITION_DIVIDER);
            // Only the first two pieces are read; extra pieces are ignored, and a single piece
            // throws ArrayIndexOutOfBoundsException, which the catch turns into null.
            pintInts[0] = Integer.parseInt(contents[0]);
            pintInts[1] = Integer.parseInt(contents[1]);
        } catch (Exception e) {
            // Any exception, including a NullPointerException from a null position, ends here, so
            // callers must check for null.
            pintInts = null;
            LOG.E("Book_Cartoon", "convertOpenPosition(): convert error");
        }

        return pintInts;
    }


    /**
     * Requests the cartoon channel navigation list and hands the SubChannel list from the response
     * body to the listener.
     */
    public void getChannelList(final NetListener<ArrayList<SubChannel>> listener) {
        HttpChannel channel = new HttpChannel();
        channel.setOnHttpEventListener(new OnHttpEventListener() {
            @Override
            public void onHttpEvent(AbsHttpChannel channel, int type, Object object) {
                LOG.D(TAG, "onHttpEvent: ---> " + type + " -- o: " + object);
                // Only event type 5 with a String payload is parsed; type 5 with anything else
                // falls through to the failure post below.
                if (5 == type) {
                    if (object instanceof String) {
                        final ChannelListJsonBean bean = JSON.parseObject((String) object, ChannelListJsonBean.class);
                        // The body must exist and the response code must be 0 before the list is
                        // delivered.
                        if (bean != null && bean.getCode() == 0 && bean.getBody() != null) {
                            HandlerUtil.getCurrHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onSuccess(bean.getBody().getList());
                                    }
                                }
                            });
                            // Returning here keeps the failure callback below from also firing.
                            return;
                        }
                    }
                    HandlerUtil.getCurrHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailed(1001, "获取频道列表错误");
                            }
                        }
                    });
                } else if (type == 0) {
                    HandlerUtil.getCurrHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailed(1001, "获取频道列表错误");
                            }
                        }
                    });
                }
            }
        });
        String url = URL.appendURLParam(URL.URL_BASE_PHP + "/bookstore/cartoon/channel/nav");
        channel.getUrlString(url);
    }

    /**
     * Fetches one page of a channel's content by key and parses it with BookstoreDataFetcher; the
     * StringCallback passed to parseData only logs.
     */
    public void getChannelListData(String key, int page, final NetListener<BookStoreData> listener) {
        HttpChannel channel = new HttpChannel();
        channel.setOnHttpEventListener(new OnHttpEventListener() {
            @Override
            public void onHttpEvent(AbsHttpChannel channel, int type, Object object) {
                LOG.D(TAG, "onHttpEvent: code: " + type + " -- o: " + object);
                if (5 == type) {
                    if (object instanceof String) {
                        BookstoreDataFetcher fetcher = new BookstoreDataFetcher(1);
                        final BookStoreData data = fetcher.parseData((String) object, new StringCallback() {
                            @Override
                            public void onSuccess(String msg) {
                                LOG.D(TAG, "onSuccess: msg: " + msg);
                            }

                            @Override
                            public void onFail(String msg) {
                            }
                        });
                        // A null result from parseData is treated like an unparsable response and
                        // reported as failure code 1001.
                        if (data != null) {
                            HandlerUtil.getCurrHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onSuccess(data);
                                    }
                                }
                            });
                            return;
                        }
                    }
                    HandlerUtil.getCurrHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailed(1001, "获取频道列表错误");
                            }
                        }
                    });
                } else if (type == 0) {
                    HandlerUtil.getCurrHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailed(1001, "获取频道列表错误");
                            }
                        }
                    });
                }
            }
        });
        // HashMap iteration order, not insertion order, decides the order of the query parameters
        // in the URL.
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("key", key);
        ZYUrlParamUtil.addSignParam(params);
        // offset is put into the map after the addSignParam call.
        params.put("offset", "0");
        String url = URL.appendURLParam(URL.URL_BASE_PHP + "/bookstore/channel/list");
        // addParams starts each pair with "&", so its output is appended straight after the URL
        // returned by appendURLParam.
        url = url + addParams(params);
        channel.getUrlString(url);
    }

    /**
     * Loads one page of section books and wraps the list in a SectionModule carrying the given
     * sectionId and the response's page info.
     */
    public void getInterestingData(int pageNum, final String sectionId, final NetListener<ChannelData.SectionModule> listener) {
        HttpChannel channel = new HttpChannel();
        channel.setOnHttpEventListener(new OnHttpEventListener() {
            @Override
            public void onHttpEvent(AbsHttpChannel channel, int type, Object object) {
                LOG.D(TAG, "onHttpEvent: code: " + type + " - o: " + object);
                if (5 == type) {
                    if (object instanceof String) {
                        InterestingBean bean = JSON.parseObject((String) object, InterestingBean.class);
                        // Unlike the other requests, no response code is checked; a non-null body
                        // and list are enough to succeed.
                        if (bean != null && bean.body != null && bean.body.list != null) {
                            ArrayList<ChannelData.Book> list = bean.body.list;
                            final ChannelData.SectionModule sectionModule = new ChannelData.SectionModule();
                            ChannelData.Section section = new ChannelData.Section();
                            section.books = list;
                            sectionModule.section = section;
                            sectionModule.id = sectionId;
                            sectionModule.mPageInfo = bean.body.page;
                            // Both results of this type 5 branch reach the listener through
                            // APP.runOnUiThread, while the type 0 branch below posts through
                            // HandlerUtil.
                            APP.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onSuccess(sectionModule);
                                    }
                                }
                            });
                            return;
                        }
                    }
                    APP.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailed(101, "猜你喜欢接口返回数据解析异常");
                            }
                        }
                    });
                } else if (type == 0) {
                    HandlerUtil.getCurrHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailed(1001, "获取历史记录失败");
                            }
                        }
                    });
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageNum));
        params.put("section_id", sectionId);
        // Page size is fixed at 20, and the logged-in user name is sent as usr.
        params.put("size", "20");
        params.put("usr", ZYLoginUtil.getUserName());
        ZYUrlParamUtil.addSignParam(params);
        String url = URL.URL_BASE_PHP + "/bookstore/cartoon/section/book";
        url = URL.appendURLParam(url);
        url = url + addParams(params);
        channel.getUrlString(url);
    }

    /**
     * Loads the user's cartoon read history and packs the list, page info, a fixed style name and
     * the raw body JSON into a ChannelHistory.
     */
    public void getHistoryData(final NetListener<ChannelData.ChannelHistory> listener) {
        HttpChannel channel = new HttpChannel();
        channel.setOnHttpEventListener(new OnHttpEventListener() {
            @Override
            public void onHttpEvent(AbsHttpChannel channel, int type, Object object) {
                LOG.D(TAG, "onHttpEvent: 历史记录  code: " + type + " - o: " + object);
                if (5 == type) {
                    if (object instanceof String) {
                        String json = (String) object;
                        ReadHistoryBean bean = JSON.parseObject(json, ReadHistoryBean.class);
                        // The response is parsed twice: once into ReadHistoryBean for typed fields
                        // and once as a JSONObject so the body can be kept as raw text.
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if (bean != null && bean.code == 0 && bean.body != null) {
                            final ChannelData.ChannelHistory history = new ChannelData.ChannelHistory();
                            history.books = bean.body.list;
                            history.page = bean.body.page;
                            // 历史数据样式
                            history.styleName = "style_rc_history";
                            // Falls back to an empty string when the generic parse yields null.
                            history.originJsonData = jsonObject != null ? jsonObject.getString("body") : "";
                            HandlerUtil.getCurrHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onSuccess(history);
                                    }
                                }
                            });
                            return;
                        }
                        // Reached when the bean is null, the code is not 0, or the body is
                        // missing.
                        HandlerUtil.getCurrHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onFailed(1001, "获取历史记录失败");
                                }
                            }
                        });
                    }
                } else if (type == 0) {
                    HandlerUtil.getCurrHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailed(1001, "获取历史记录失败");
                            }
                        }
                    });
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        // Always asks for the first 10 records, starting from last_id 0.
        params.put("last_id", "0");
        params.put("size", "10");
        params.put("usr", ZYLoginUtil.getUserName());
        ZYUrlParamUtil.addSignParam(params);
        String url = URL.URL_BASE_PHP + "/usercenter/cartoon/read/list";
        url = URL.appendURLParam(url);
        url = url + addParams(params);
        channel.getUrlString(url);
    }

    /**
     * Joins every entry as "&key=value" with no encoding; for example page=2 and key=abc give
     * "&page=2&key=abc" in map order. An empty map gives "", and a null value is appended as the
     * text "null".
     */
    private String addParams(Map<String, String> params) {
        StringBuilder paramsBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            paramsBuilder.append("&");
            paramsBuilder.append(entry.getKey());
            paramsBuilder.append("=");
            paramsBuilder.append(entry.getValue());
        }
        return paramsBuilder.toString();
    }
}
