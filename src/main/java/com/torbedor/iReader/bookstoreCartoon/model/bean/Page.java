/*
 * Paging info mapped from snake_case JSON keys; the boxed Integer fields stay null when a key is
 * absent.
 */
package com.torbedor.iReader.bookstoreCartoon.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 分页信息
 */
public class Page {
    @JSONField(name = "total_page")
    public Integer totalPage;
    @JSONField(name = "total_record")
    public Integer totalRecord;
    @JSONField(name = "page_size")
    public Integer pageSize;
    @JSONField(name = "current_page")
    public Integer currentPage;
}
