package com.torbedor.iReader.bookstoreCartoon.model.bean;

/**
 * 首页magic 底部书籍介绍
 */

public class MagicBookInfo {
    /**
     * Every field may be null when not supplied; no defaults are set.
     */
    public String desc;// 描述
    public String title;// 标题
    public String img;// 图片
    public String bookId;//书籍Id
}
