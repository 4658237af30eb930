/*
 * Response envelope for recommended books: code, msg and a body whose list holds ChannelData.Book
 * items and whose page uses the shared Page paging fields.
 */
package com.torbedor.iReader.bookstoreCartoon.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 可能喜欢
 */
public class InterestingBean {
    @JSONField(name = "code")
    public Integer code; 
    @JSONField(name = "body")
    public Body body; 
    @JSONField(name = "msg")
    public String msg; 

    public static class Body {
        @JSONField(name = "list")
        public ArrayList<ChannelData.Book> list;
        @JSONField(name = "page")
        public Page page; 
    } 
}
