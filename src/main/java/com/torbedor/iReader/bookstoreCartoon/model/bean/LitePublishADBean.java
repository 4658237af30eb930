package com.torbedor.iReader.bookstoreCartoon.model.bean;

import java.util.List;

/**
 * 推广位
 */
public class LitePublishADBean extends HolderBean {
    /**
     * Does not override getHolderType, so its holder type is the base empty string.
     */
    public List<String> pics;//图片链接
    public String url;//详情基础域名 跳转完整路径 需要做拼接
    public String banner;//轮播图 展示key(取值为图片链接)
    public String title;//标题
    public String des;// 描述信息
    public String adId;// 广告id
    public String adName;// 广告名字
    public String adpId;// 广告位id
    public String adpName;// 广告位名字
}
