/*
 * Response envelope for the reading-history list: code, msg and a body holding book entries plus
 * paging data.
 */
package com.torbedor.iReader.bookstoreCartoon.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 阅读记录
 */
public class ReadHistoryBean {

    @JSONField(name = "code")
    public Integer code;
    @JSONField(name = "body")
    public Body body;
    @JSONField(name = "msg")
    public String msg;

    public static class Body {
        @JSONField(name = "list")
        public List<Book> list;
        @JSONField(name = "page")
        public Page page;

        /**
         * One history entry; each snake_case JSON key maps onto the camelCase field below it.
         */
        public static class Book {
            @JSONField(name = "update_time")
            public Integer updateTime;//更新时间
            @JSONField(name = "chapter_count")
            public Integer chapterCount;//总章节
            @JSONField(name = "chapter_id")
            public Integer chapterId;
            @JSONField(name = "pic")
            public String pic;
            @JSONField(name = "name")
            public String name;
            @JSONField(name = "id")
            public Integer id;
            @JSONField(name = "head_pic")
            public String headPic;
        }

        /**
         * Declared inside Body, this Page hides the package-level Page class, so Body.page holds
         * size and list_id rather than total and current page fields.
         */
        public static class Page {
            @JSONField(name = "size")
            public Integer size;
            @JSONField(name = "list_id")
            public Long listId;
        }
    }
}
