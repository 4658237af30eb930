/*
 * Extends a section page with an ad slot and a flag that must also hold for the page to count as
 * empty.
 */
package com.torbedor.iReader.bookstoreCartoon.model.bean;

/**
 * 书城数据分页的一页（用来加载更多）扩展，添加字段internalIsEmpty
 */
public class CategorySectionPage extends ChannelData.SectionPage {

    /**
     * 内部值，判断isEmpty需要本字段与父类结果都满足
     */
    public boolean internalIsEmpty = true;
    /**
     * 类别推广位
     *
     * @see LitePublishADBean
     */
    public LitePublishADBean litePublishAD;

    /**
     * Clearing internalIsEmpty makes the page non-empty whatever the parent reports.
     */
    @Override
    public boolean isEmpty() {
        return internalIsEmpty && super.isEmpty();
    }
}
